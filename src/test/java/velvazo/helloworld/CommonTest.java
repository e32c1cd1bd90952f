/*
 * Pins the numeric and string helpers in Common, the download-and-unzip step, and the Alipay
 * parsing and signing code against fixed inputs. Signing is checked by verifying with a key pair
 * generated afresh on each run, because the keys differ every time; downloads need the local
 * server started first.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import velvazo.helloworld.aliapi.AuthResult;
import velvazo.helloworld.aliapi.OrderInfoUtil2_0;

/** The rules of Common, Result, Rsa and the Alipay helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void numbersAreFormattedRoundedAndRecognised() {
        assertEquals("5", Common.doubleToString(5.0));
        assertEquals("1.5", Common.doubleToString(1.5));
        // As a double, 0.1 + 0.2 is 0.30000000000000004; output rounds to ten places, so it prints
        // 0.3.
        assertEquals("0.3", Common.doubleToString(0.1 + 0.2));
        assertEquals("-0.0000000001", Common.doubleToString(-1e-10));
        // -1e-10 survives at ten places, while -1e-12 rounds to zero and loses its minus sign.
        assertEquals("0", Common.doubleToString(-1e-12));
        // Large values print in full, never in exponent form.
        assertEquals("100000000000000000000", Common.doubleToString(1e20));
        // The double nearest 2.345 lies just below it, so getting 2.35 requires round to work from
        // the decimal form.
        assertEquals(new BigDecimal("2.35"), Common.round(2.345, 2));
        // 9.9 * 100 is 989.9999999999999, so a plain cast would give 989; doubleToInt must round
        // instead.
        assertEquals(990, Common.doubleToInt(9.9 * 100));
        assertEquals("1234567.5", Common.removePerThousandSign("1,234,567.5"));
        assertTrue(Common.isDouble("-1.5"));
        assertFalse(Common.isDouble(""));
        assertFalse(Common.isDouble("1.2.3"));
        assertFalse(Common.isDouble(null));
    }

    @Test
    public void md5AndRandomStrings() {
        // The well-known MD5 digest of abc, as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Common.md("abc"));
        assertTrue(Common.getRandomString(32).matches("[A-Za-z0-9]{32}"));
    }

    @Test
    public void downloadUnpacksTheZipsFirstFile() throws Exception {
        standin.StandInServer.start();
        File dir = Files.createTempDirectory("download").toFile();
        // The zip's first entry is written directly inside the given directory, and that file is
        // returned.
        File file = Common.downloadUzipAndReadFile("http://currency-data.example/data/currency.zip", dir.getPath());
        assertEquals(dir, file.getParentFile());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<code>EUR</code><price>0.9</price>"));
        // A 404 must raise IOException instead of returning a file.
        try {
            Common.downloadUzipAndReadFile("http://currency-data.example/data/missing.zip", dir.getPath());
            fail("a 404 gave a file");
        } catch (IOException expected) {
            // the converter toasts no response
        }
    }

    @Test
    public void onlyStatus9000IsAPaidAlipayOrder() {
        Result paid = new Result("resultStatus={9000};memo={};result={ok}");
        paid.parseResult();
        assertTrue(paid.isSignOk);
        // The answer PayTask gives here must not count as paid.
        Result cancelled = new Result(new com.alipay.sdk.app.PayTask(null).pay("order", true));
        cancelled.parseResult();
        assertFalse(cancelled.isSignOk);
    }

    @Test
    public void authResultReadsStatusCodeAndUser() {
        Map<String, String> raw = new HashMap<String, String>();
        raw.put("resultStatus", "9000");
        raw.put("result", "success=\"true\"&result_code=\"200\"&user_id=\"2088\"");
        AuthResult result = new AuthResult(raw, true);
        assertEquals("9000", result.getResultStatus());
        assertEquals("200", result.getResultCode());
        assertEquals("2088", result.getUserId());
        // Whatever authV2 answers here must carry no user_id.
        assertNull(new AuthResult(new com.alipay.sdk.app.AuthTask(null).authV2("", true), true).getUserId());
    }

    @Test
    public void ordersAreEncodedAndSignedWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);

        Signature sha1 = Signature.getInstance("SHA1WithRSA");
        sha1.initVerify(keys.getPublic());
        sha1.update("content".getBytes("UTF-8"));
        assertTrue(sha1.verify(Base64.decode(Rsa.sign("content", privateKey), Base64.DEFAULT)));
        assertNull(Rsa.sign("content", ""));

        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("b", "x y&z");
        map.put("a", "1");
        // Sorting puts a before b even though the LinkedHashMap holds b first; the space becomes +
        // and & becomes %26.
        assertEquals("a=1&b=x+y%26z", OrderInfoUtil2_0.buildOrderParam(map));
        Signature sha256 = Signature.getInstance("SHA256WithRSA");
        sha256.initVerify(keys.getPublic());
        // The signature covers the raw values, not the encoded query.
        sha256.update("a=1&b=x y&z".getBytes("UTF-8"));
        // getSign's result is URL-encoded, so it is decoded before the Base64 step.
        String sign = java.net.URLDecoder.decode(OrderInfoUtil2_0.getSign(map, privateKey, true), "UTF-8");
        assertTrue(sha256.verify(Base64.decode(sign, Base64.DEFAULT)));
        assertEquals("RSA2", OrderInfoUtil2_0.buildAuthInfoMap("pid", "app", "target", true).get("sign_type"));
    }
}
