package com.alipay.sdk.app;

import android.app.Activity;

/** Stand-in for the Alipay payment SDK (billing service, not rebuilt): every payment is cancelled by the user. */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Returns at once; the real pay blocks.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={cancelled by the user};result={}";
    }
}
