/*
 * Checks the statistics, theme, settings and help screens one by one, each built through
 * Robolectric. Statistics takes its input text from an intent extra and shows eight result rows,
 * of which an unpaid user only gets the first three. The theme choice is saved to shared
 * preferences and read again by a newly built home. Settings values are written to default
 * preferences, and a home picks them up on resume. Help loads local HTML assets chosen by the
 * default locale.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Statistics, theme, settings and help. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * helpShowsTwoLocalPagesForTheLanguage changes the JVM-wide default locale, so it is set back
     * to US after each test.
     */
    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    private static StatisticsActivity statistics(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class).putExtra("text", text);
        return Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
    }

    private static String results(StatisticsActivity screen) {
        StringBuilder sb = new StringBuilder();
        // Builds each of the eight result rows from the adapter and joins their result text with
        // "|", so blank rows show up as empty fields.
        for (int i = 0; i < 8; i++) {
            View row = screen.listView.getAdapter().getView(i, null, screen.listView);
            sb.append(((TextView) row.findViewById(R.id.statistics_result)).getText()).append(i < 7 ? "|" : "");
        }
        return sb.toString();
    }

    @Test
    public void statisticsGivesThreeResultsUnpaidAndCopiesTheChosenOne() {
        StatisticsActivity screen = statistics("1+2=3\n4*5=20");
        assertEquals("", screen.inputEditText.getText().toString());
        // The input holds 2, 4, 4, 4, 5, 5, 7 and 9, split by commas, spaces, newlines, a
        // full-width comma and an ideographic comma. That gives count 8, sum 40 and mean 5, and
        // the other five rows stay blank while unpaid.
        screen.inputEditText.setText("2,4 4\n4，5、5 7 9");
        assertEquals("8|40|5|||||", results(screen));

        screen.copyButton.performClick();
        assertEquals(screen.getString(R.string.string_not_copied_yet), ShadowToast.getTextOfLatestToast());
        ListView list = screen.listView;
        // Row 3 is blank while unpaid, so choosing it still leaves nothing to copy.
        list.performItemClick(null, 3, 3);
        screen.copyButton.performClick();
        assertEquals(screen.getString(R.string.string_not_copied_yet), ShadowToast.getTextOfLatestToast());
        // Row 1 holds the sum 40, which goes to HelloWorldActivity.myClipBoard.
        list.performItemClick(null, 1, 1);
        screen.copyButton.performClick();
        assertEquals("40", HelloWorldActivity.myClipBoard);
        assertEquals("40 " + screen.getString(R.string.string_copied), ShadowToast.getTextOfLatestToast());

        // One token that is not a number clears every result.
        screen.inputEditText.setText("1,x");
        assertEquals("|||||||", results(screen));
    }

    @Test
    public void paidStatisticsArePrefilledFromTheResultsWithAllEight() {
        Support.pay();
        // Prefill takes the number after "=" on each line and drops commas. "abc" has no "=" and
        // "a=b=" has nothing after it, so only 3, 20 and 1000 remain.
        StatisticsActivity screen = statistics("1+2=3\n4*5=20\nabc\n1,000=1,000\na=b=");
        assertEquals("3\n20\n1000", screen.inputEditText.getText().toString());
        // For 3, 20 and 1000 the rows match these values: count 3, sum 1023 and mean 341. Then
        // come population variance 651566/3, standard deviation, mean absolute deviation 1318/3,
        // maximum 1000 and minimum 3.
        assertEquals("3|1023|341|217188.6666666667|466.0350487535|439.3333333333|1000|3", results(screen));
    }

    /**
     * The gallery position decides which theme the set button applies. Idling lets any dialog or
     * finish that follows from it take place.
     */
    private static ThemeActivity chooseTheme(int position) {
        ThemeActivity screen = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ((Gallery) screen.findViewById(R.id.theme_gallery)).setSelection(position);
        screen.findViewById(R.id.theme_set_button).performClick();
        Support.idle();
        return screen;
    }

    private static String savedTheme() {
        // The theme is kept as a string under "theme_selected_value" in "mySharedPreferences", and
        // it is null until a theme has been saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPreferences", 0)
                .getString("theme_selected_value", null);
    }

    @Test
    public void themesBeyondTheFirstTwoArePaidAndTheHomeShowsTheChosenOne() {
        // Position 3 is paid only, so an unpaid user gets a dialog, the screen stays open and
        // nothing is saved.
        ThemeActivity screen = chooseTheme(3);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(screen.isFinishing());
        assertNull(savedTheme());

        screen = chooseTheme(1);
        assertEquals("1", savedTheme());
        // Saving a free theme stores its position and ends the screen with result code 38.
        assertEquals(38, shadowOf(screen).getResultCode());
        HelloWorldActivity home = Support.home();
        // A home built after saving shows the chosen theme through the drawable behind its edit
        // text.
        assertEquals(R.drawable.default_style_type_gray_text_bg, shadowOf(home.editText.getBackground()).getCreatedFromResId());

        Support.pay();
        // After pay, position 5 is saved as well, and a newly built home picks up its background.
        chooseTheme(5);
        assertEquals("5", savedTheme());
        home = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        assertEquals(R.drawable.default_style_type_lightgreen_text_bg, shadowOf(home.editText.getBackground()).getCreatedFromResId());
    }

    @Test
    public void settingsHoldTheKeysTheScreensReadAndOpenTheTheme() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (String key : new String[]{"portrait_mode_check_box", "full_screen_check_box", "keep_screen_on_check_box",
                "button_vibration_check_box"}) {
            // Four switches start off, drawing lines starts on, and the vibration length starts at
            // "30 ms".
            assertFalse(key, ((CheckBoxPreference) settings.findPreference(key)).isChecked());
        }
        assertTrue(((CheckBoxPreference) settings.findPreference("draw_lines_in_text_area_check_box")).isChecked());
        assertEquals("30 ms", ((ListPreference) settings.findPreference("vibration_length_list_preference")).getValue());
        Preference theme = settings.findPreference("theme");
        theme.getOnPreferenceClickListener().onPreferenceClick(theme);
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ActivityController<HelloWorldActivity> open = Robolectric.buildActivity(HelloWorldActivity.class).setup();
        // The preferences are changed while this home is running, so only the pause and resume
        // below make it apply them.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putBoolean("portrait_mode_check_box", true)
                .putBoolean("full_screen_check_box", true).putBoolean("keep_screen_on_check_box", true).commit();
        // Resume reads the settings again, which turns on portrait orientation, full screen and
        // keep-screen-on.
        HelloWorldActivity home = open.pause().resume().get();
        int flags = home.getWindow().getAttributes().flags;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Applying the settings must not write a "screen_mode" key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).contains("screen_mode"));
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putBoolean("full_screen_check_box", false).commit();
        // Turning full screen off and resuming again clears the full-screen flag.
        assertEquals(0, open.pause().resume().get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static String[] helpPages() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Help has two tabs, each with its own WebView, and each reports the last URL it loaded.
        assertEquals(2, ((TabHost) help.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        return new String[]{shadowOf((WebView) help.findViewById(R.id.helpwebview1)).getLastLoadedUrl(),
                shadowOf((WebView) help.findViewById(R.id.helpwebview2)).getLastLoadedUrl()};
    }

    @Test
    public void helpShowsTwoLocalPagesForTheLanguage() throws Exception {
        String[] pages = helpPages();
        assertEquals("file:///android_asset/html/help.html", pages[0]);
        assertEquals("file:///android_asset/html/guide.html", pages[1]);
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        pages = helpPages();
        assertEquals("file:///android_asset/html/help-zh-rCN.html", pages[0]);
        assertEquals("file:///android_asset/html/guide-zh-rCN.html", pages[1]);
        // Opening each URL's path under android_asset shows that the page file exists, since
        // AssetManager.open throws for a missing asset.
        for (String page : pages) {
            RuntimeEnvironment.getApplication().getAssets().open(page.substring("file:///android_asset/".length())).close();
        }
    }
}
