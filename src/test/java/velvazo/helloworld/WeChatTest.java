/*
 * Starts the two wxapi screens with intents carrying the extras that WXAPIFactory's handleIntent
 * reads back. It then checks toasts, whether each screen finishes, and whether any preference
 * written by Support.pay appeared. The last test runs the local StandInServer, marks a payment as
 * done and opens the home screen. It waits for the licence request to be refused, then checks that
 * no paid flag or key was stored.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import velvazo.helloworld.wxapi.WXEntryActivity;
import velvazo.helloworld.wxapi.WXPayEntryActivity;

/** WeChat's answers through the wxapi screens, and the licence re-check after a payment. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * Mimics the intent that WXAPIFactory.sendReq starts, but with a chosen type and errCode and a
     * sign-in code of "code".
     */
    private static <T extends Activity> T answer(Class<T> screen, int type, int errCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(WXAPIFactory.EXTRA_TYPE, type).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_CODE, "code");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anUnpaidAnswerShowsTheFailureText() {
        // Type 5 is COMMAND_PAY_BY_WX and -2 is ERR_USER_CANCEL.
        WXPayEntryActivity screen = answer(WXPayEntryActivity.class, 5, -2);
        assertTrue(((TextView) screen.findViewById(R.id.wxText)).getText().toString().startsWith("支付未成功"));
        // screen_mode is one of the values Support.pay writes, so its absence means no purchase
        // was recorded.
        assertFalse(prefs().contains("screen_mode"));
        assertFalse(az.wxpaySuccess);
    }

    @Test
    public void deniedAndCancelledSignInsToastAndClose() {
        // Type 1 is COMMAND_SENDAUTH; the codes -4, -2 and 0 below are ERR_AUTH_DENIED,
        // ERR_USER_CANCEL and ERR_OK.
        WXEntryActivity denied = answer(WXEntryActivity.class, 1, -4);
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        WXEntryActivity cancelled = answer(WXEntryActivity.class, 1, -2);
        assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        WXEntryActivity accepted = answer(WXEntryActivity.class, 1, 0);
        assertTrue(accepted.isFinishing());
        assertFalse(prefs().contains("screen_mode"));
    }

    @Test
    public void theLicenceRecheckAfterAPaymentIsRefused() throws Exception {
        standin.StandInServer.start();
        // Read before home() starts, so only an answer to this run's request raises the count; the
        // server and its counter live for the whole JVM.
        int answers = standin.StandInServer.licenceAnswers.get();
        az.wxpaySuccess = true;
        az.weixinOutTradeNo = "wx2026121500001";
        Support.home();
        assertFalse(az.wxpaySuccess);
        // waitFor gives up quietly after about 5 s, so the next line is what fails when no answer
        // came.
        Support.waitFor(() -> standin.StandInServer.licenceAnswers.get() > answers);
        assertTrue(standin.StandInServer.licenceAnswers.get() > answers);
        // The counter rises on the server's side; this pause gives the app time to act on the
        // refusal before its preferences are checked.
        Thread.sleep(200);
        assertFalse(prefs().contains("screen_mode"));
        assertFalse(prefs().contains("font_size"));
        assertEquals("", DbOperate.getKey(MyBase.decode3("")));
    }
}
