/*
 * Walks the app's chain of screens, starting from the manifest's launcher activity. At each step
 * it saves a screenshot, then either follows an activity started during setup or clicks the first
 * visible clickable button. A set of visited classes and the step limit keep the walk finite. It
 * stops when no button is found or when a click starts nothing.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app" under Robolectric: mvn -q test -Dtest=Launch
 * Resolves the LAUNCHER activity from the manifest, starts it, screenshots it, clicks its first
 * button, follows the started activity, and repeats (at most -Dlaunch.steps, default 5). On the
 * guide, whose button shows on its last page only, it first pages the ViewPager to the end.
 * It starts the stand-in server (stubs/server) for the hosts the app calls.
 * Not matched by Surefire's default includes, so the normal suite does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        standin.StandInServer.start();
        // The step limit comes from the launch.steps system property and is 5 when the property is
        // unset.
        int steps = Integer.getInteger("launch.steps", 5);
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is limited to the app's own package, so only its own launcher activity can
        // resolve.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no LAUNCHER activity in the manifest", info);
        Intent intent = launch.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));

        Set<String> seen = new HashSet<>();
        // The loop also ends once the intent becomes null, which is how a click that started
        // nothing ends the walk.
        for (int step = 1; step <= steps && intent != null; step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            File png = Screens.save(activity, String.format("launch-%02d-%s", step, cls.getSimpleName()));
            System.out.println("[launch] step " + step + ": " + cls.getName() + " title='" + activity.getTitle() + "' -> " + png);
            // The check comes after the screenshot, so a class reached a second time is still
            // captured once more before the walk stops.
            if (!seen.add(cls.getName())) {
                break;
            }
            // A screen that starts another during setup, such as a redirecting splash, is followed
            // without any click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("[launch] " + cls.getSimpleName() + " started " + started.getComponent().getClassName());
                intent = started;
                continue;
            }
            ViewPager pager = (ViewPager) Support.find(activity.getWindow().getDecorView(), v -> v instanceof ViewPager);
            // The loop pages forward up to page 9, and ViewPager caps the index at the last page.
            // Idling after each move lets page listeners run, so a button shown only on the last
            // page becomes visible.
            for (int page = 1; pager != null && page < 10; page++) {
                pager.setCurrentItem(page);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The button must be shown and have a click listener, which skips hidden buttons and
            // buttons that do nothing.
            Button button = (Button) Support.find(activity.getWindow().getDecorView(),
                    v -> v instanceof Button && v.isShown() && v.hasOnClickListeners());
            if (button == null) {
                System.out.println("[launch] no button on " + cls.getSimpleName() + ", stopping");
                break;
            }
            System.out.println("[launch] clicking '" + button.getText() + "'");
            button.performClick();
            // Only an activity started by this click counts; a click that does something else ends
            // the walk.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                System.out.println("[launch] click started no activity, stopping");
            }
        }
    }
}
