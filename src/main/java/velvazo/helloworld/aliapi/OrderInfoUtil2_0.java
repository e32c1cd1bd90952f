/*
 * buildAuthInfoMap fills the fixed fields, buildOrderParam turns a map into the query, and getSign
 * signs the same pairs. Both go through join, which sorts the keys, so the caller's map order
 * never matters. Only the query URL-encodes values; the signature covers the raw values. For {b="x
 * y&z", a="1"} the query is a=1&b=x+y%26z and the signed text is a=1&b=x y&z.
 */
package velvazo.helloworld.aliapi;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvazo.helloworld.Rsa;

/** Builds and signs the parameters of an Alipay sign-in request. */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", pid);
        map.put("app_id", appId);
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        // Pass the same rsa2 flag to getSign, so that sign_type names the algorithm actually used:
        // RSA2 goes with SHA256, RSA with SHA1.
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    /** The pairs as key=value joined by '&', values URL-encoded. */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /** The pairs sorted by key, signed with RSA2 (SHA256) or RSA (SHA1), URL-encoded. */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        String sign = Rsa.sign(join(map, false), privateKey, rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
        // A failed signature comes back as an empty string, not null; the +, / and = of a Base64
        // signature are percent-encoded.
        return sign == null ? "" : encode(sign);
    }

    private static String join(Map<String, String> map, boolean encodeValues) {
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = map.get(key);
            sb.append(key).append('=').append(encodeValues ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
