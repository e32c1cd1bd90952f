package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Alipay sign-in SDK (sign-in service, not rebuilt): every sign-in is cancelled by the user. */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /**
     * Answers at once; the real call blocks until Alipay answers.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "cancelled by the user");
        result.put("result", "");
        return result;
    }
}
