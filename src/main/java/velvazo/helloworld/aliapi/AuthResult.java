/*
 * All parsing happens once, in the constructor. A null map, a missing result entry or an absent
 * key leaves the matching field null, which CommonTest checks for an empty sign-in answer. Unknown
 * keys such as success are ignored, and a repeated key keeps its last value.
 */
package velvazo.helloworld.aliapi;

import java.util.Map;

/**
 * Alipay's sign-in answer: resultStatus, memo and result, where result holds k=v pairs joined by
 * '&' (result_code, user_id, ...).
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Limit 2 keeps any further '=' inside the value; a pair with no '=' at all is
            // skipped.
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            // Only leading and trailing quotes or braces are stripped, so a quoted 2088 becomes
            // 2088 while inner ones stay.
            String value = removeBrackets ? kv[1].replaceAll("^[\"{]+|[\"}]+$", "") : kv[1];
            if (kv[0].equals("result_code")) {
                resultCode = value;
            } else if (kv[0].equals("user_id")) {
                userId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }
}
