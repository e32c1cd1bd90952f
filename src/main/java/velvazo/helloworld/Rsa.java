/*
 * The two-argument sign fixes SHA1WithRSA and delegates, so both overloads share one path: decode
 * the key, sign the content's UTF-8 bytes, then Base64 the signature.
 */
package velvazo.helloworld;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** Signs Alipay order texts with the merchant's Base64 PKCS#8 private key. */
public class Rsa {

    public static String sign(String content, String privateKey) {
        return sign(content, privateKey, "SHA1WithRSA");
    }

    /** Base64 signature of content, or null when the key or algorithm is unusable. */
    public static String sign(String content, String privateKey, String algorithm) {
        try {
            // An empty or malformed key makes decoding or generatePrivate throw, and the catch
            // turns that into null, as CommonTest expects for an empty key.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, ready for OrderInfoUtil2_0.getSign to
            // URL-encode.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
