/*
 * Drives CurrencyConvActivity under Robolectric against the local rates server, which gives EUR at
 * 0.9 and CNY at 7.1 per unit of the row-0 currency. It also reads the price, update and video
 * info through XmlOperate. Each row is read by rebuilding its view from the adapter. State saved
 * on back is checked by building a second screen.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import com.mobeta.android.dslv.DragSortListView;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The currency converter against the stand-in rates server, and XmlOperate's info fetches. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    @Before
    public void setUp() throws Exception {
        // Started before every test, because each screen fetches rates when it is created.
        standin.StandInServer.start();
    }

    private static CurrencyConvActivity open() throws InterruptedException {
        final CurrencyConvActivity screen = Robolectric.buildActivity(CurrencyConvActivity.class).setup().get();
        // The update-time text fills only after the rates load, so it marks the end of the
        // background fetch.
        Support.waitFor(() -> screen.currencyLastUpdateTimeTextView.getText().length() > 0);
        return screen;
    }

    private static String row(CurrencyConvActivity screen, int position) {
        ListView list = screen.getListView();
        // A row reads as symbol, two spaces, then amount, e.g. "€  0.9".
        return ((TextView) screen.dragListviewAdapter.getView(position, null, list).findViewById(R.id.expression_edittext))
                .getText().toString();
    }

    private static String code(CurrencyConvActivity screen, int position) {
        return ((Currency) screen.dragListviewAdapter.getItem(position)).getCode();
    }

    @Test
    public void ratesConvertTheAmountFromTheChosenBaseAndAreSavedOnBack() throws Exception {
        final CurrencyConvActivity screen = open();
        assertEquals("EUR", code(screen, 1));
        assertEquals("€  0.9", row(screen, 1));
        ((Currency) screen.dragListviewAdapter.getItem(1)).setExchangeRate("");
        screen.currencyRefreshImageButton.performClick();
        Support.waitFor(() -> row(screen, 1).equals("€  0.9"));
        assertEquals("€  0.9", row(screen, 1));

        screen.topEditText.setText("100");
        // An amount of 100 gives 100 × 0.9 = 90 euros and 100 × 7.1 = 710 yuan.
        assertEquals("€  90", row(screen, 1));
        assertEquals("¥  710", row(screen, 2));

        ListView list = screen.getListView();
        // Clicking the EUR row makes it the base: the top reads "EUR    Euro", and the dollar row
        // becomes 100 ÷ 0.9 = 111.111…, shown to eight places.
        list.performItemClick(null, 1, 1);
        assertEquals("EUR    Euro", screen.topCurrencyDescription.getText().toString());
        assertEquals("$  111.11111111", row(screen, 0));

        DragSortListView dragList = (DragSortListView) list;
        screen.currencyLockImageButton.performClick();
        // The lock button turns dragging off.
        assertFalse(dragList.isDragEnabled());
        // onDrop is private, so it is reached by reflection; drop(2, 0) moves CNY from row 2 to
        // the top.
        java.lang.reflect.Field drop = CurrencyConvActivity.class.getDeclaredField("onDrop");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(screen)).drop(2, 0);
        assertEquals("CNY", code(screen, 0));

        // Back saves the row order, the lock state and the update time, and the second screen must
        // restore them.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        String updated = screen.currencyLastUpdateTimeTextView.getText().toString();

        CurrencyConvActivity again = Robolectric.buildActivity(CurrencyConvActivity.class).setup().get();
        assertEquals(updated, again.currencyLastUpdateTimeTextView.getText().toString());
        assertEquals("CNY", code(again, 0));
        // The restored top row reads 7.1, not a value from the 100 typed earlier.
        assertEquals("¥  7.1", row(again, 0));
        assertFalse(((DragSortListView) again.getListView()).isDragEnabled());
        again.currencyLockImageButton.performClick();
        // The lock toggles: one more click lets rows be dragged again.
        assertTrue(((DragSortListView) again.getListView()).isDragEnabled());
    }

    @Test
    public void withoutNetworkTheConverterSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both creation and each refresh click toast no_available_network
        // and leave the rates empty.
        shadowOf(manager).setActiveNetworkInfo(null);
        CurrencyConvActivity screen = Robolectric.buildActivity(CurrencyConvActivity.class).setup().get();
        assertEquals(screen.getString(R.string.no_available_network), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.currencyRefreshImageButton.performClick();
        assertEquals(screen.getString(R.string.no_available_network), ShadowToast.getTextOfLatestToast());
        // substring(3) drops the one-character symbol and its two spaces, leaving the empty
        // amount.
        assertEquals("", row(screen, 1).substring(3));
    }

    @Test
    public void aFailedRefreshSaysSoAndStopsTheSpinner() throws Exception {
        // A directory named currency.xml sits where the rates file goes, so the refresh fails. The
        // screen must then toast no_response_from_server, stop the refresh animation and leave the
        // update time empty.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "currency.xml").mkdirs();
        CurrencyConvActivity screen = Robolectric.buildActivity(CurrencyConvActivity.class).setup().get();
        String noResponse = screen.getString(R.string.no_response_from_server);
        Support.waitFor(() -> noResponse.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noResponse, ShadowToast.getTextOfLatestToast());
        assertNull(screen.currencyRefreshImageButton.getAnimation());
        assertEquals("", screen.currencyLastUpdateTimeTextView.getText().toString());
    }

    @Test
    public void priceUpdateAndVideoInfoComeFromTheServer() {
        // Parsed from the server's price, update and video documents; every field comes through as
        // the server's text.
        List<PriceInformation> prices = XmlOperate.getPriceInfo();
        assertEquals(2, prices.size());
        assertEquals("4", prices.get(0).getPeriodNo());
        assertEquals("1year", prices.get(0).getYearEnText());
        assertEquals("2years", prices.get(1).getYearEnText());
        UpdateInfomation update = XmlOperate.getUpdataInfo();
        assertEquals("2", update.getVersion());
        assertEquals("http://www.sample-app.example/download/app-2.apk", update.getDownloadUrl());
        assertEquals("New version: faster calculations.", update.getDescriptionEn());
        VideoUrlInformation video = XmlOperate.getVideoUrlInfo();
        assertEquals("http://www.sample-app.example/video/guide-en.mp4", video.getVideoUrlEn());
        assertEquals("http://www.sample-app.example/video/guide-cn.mp4", video.getVideoUrlCn());
    }
}
