/*
 * Covers the start-up screens: the splash decides between the guide, the home and the zh-CN flow.
 * The guide then leads to the home, and the splash's remove-ad link and its permission result each
 * start another screen. Every test starts with a fresh database and cleared static flags. The
 * started helper reduces the activity each screen starts next to a comparable string.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Launch: splash, guide (first run only), the zh-CN splash placeholder, remove ad, permissions. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Support.freshDatabase();
        // These flags are static and are set by flows in other tests, so they are cleared before
        // each test starts.
        SplashActivity.mDisrupt = false;
        HelloWorldActivity.isPayActivityNeedStarted = false;
    }

    @After
    public void tearDown() {
        // zhSplash and others change the JVM-wide default locale, so it is set back to US after
        // each test.
        Locale.setDefault(Locale.US);
    }

    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives the class name for an explicit intent, the action for an implicit one such as the
        // settings screen, and null when nothing was started.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** A guided zh-CN user; granted says whether the splash's permissions are given. */
    private ActivityController<SplashActivity> zhSplash(boolean granted) {
        // A saved version code of 1 makes the splash skip the guide; without it, the splash opens
        // the guide as in the first-run test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("savedVersionCode", 1).commit();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The activity is only created, not started or resumed, so each test decides how far the
        // lifecycle goes.
        return Robolectric.buildActivity(SplashActivity.class).create();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageLeadsHomeOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), started(splash));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        View button = guide.findViewById(R.id.guide_btn);
        // Six dots for six pages; pages 1 to 4 keep the button hidden, and only page 5, the last,
        // shows it.
        assertEquals(6, ((LinearLayout) guide.findViewById(R.id.guide_dots)).getChildCount());
        for (int page = 1; page <= 4; page++) {
            pager.setCurrentItem(page);
            Support.idle();
            assertEquals(View.GONE, button.getVisibility());
        }
        pager.setCurrentItem(5);
        Support.idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(((LinearLayout) guide.findViewById(R.id.guide_dots)).getChildAt(5).isSelected());
        button.performClick();
        assertEquals(HelloWorldActivity.class.getName(), started(guide));

        // After the home has run once, a new splash goes straight to the home and finishes instead
        // of opening the guide.
        Robolectric.buildActivity(HelloWorldActivity.class).setup();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HelloWorldActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void zhCnUnpaidSplashShowsItsPlaceholderThenHome() {
        ActivityController<SplashActivity> controller = zhSplash(true);
        SplashActivity splash = controller.get();
        assertNotNull(Support.findText(splash.getWindow().getDecorView(), "开屏页"));
        assertNotNull(splash.splashAD);
        assertNull(started(splash));
        // Nothing is started while the activity is only created; the move to the home happens only
        // once it is started and resumed.
        controller.start().resume();
        assertEquals(HelloWorldActivity.class.getName(), started(splash));
    }

    @Test
    public void removeAdOpensTheHomeWhichOpensThePayScreen() {
        SplashActivity splash = zhSplash(true).get();
        // The remove-ad link opens the home and sets the static flag that the home reads.
        Support.findText(splash.getWindow().getDecorView(), splash.getString(R.string.remove_ad)).performClick();
        assertEquals(HelloWorldActivity.class.getName(), started(splash));
        assertTrue(HelloWorldActivity.isPayActivityNeedStarted);

        // Setting up the home uses that flag to start az right away and clears it, so the flag
        // fires only once.
        HelloWorldActivity home = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        assertEquals(az.class.getName(), started(home));
        assertFalse(HelloWorldActivity.isPayActivityNeedStarted);
    }

    @Test
    public void aDeniedPermissionOpensTheAppSettings() {
        SplashActivity splash = zhSplash(false).get();
        // A denied result for request code 1024 opens the app's settings page and finishes the
        // splash.
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.INTERNET},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(splash));
        assertTrue(splash.isFinishing());
    }
}
