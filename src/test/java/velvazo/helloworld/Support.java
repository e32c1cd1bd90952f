/*
 * Puts a Robolectric test into a known state and drives screens as a user would. home() rests on
 * freshDatabase(), and pay() writes the preferences that WeChatTest expects to stay absent after
 * refused payments. Every dialog and click helper first runs the main looper's queued tasks. That
 * way a dialog shown from a posted task exists before it is read, and a click's follow-up work is
 * done before the test asserts.
 */
package velvazo.helloworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the tests: a fresh database, the home screen, the paid flags, dialogs. */
final class Support {
    private Support() {}

    /** Deletes the app's database so the home copies it from the assets again. */
    static void freshDatabase() {
        File db = new File(DbOperate.getDbPath());
        db.delete();
        // SQLite keeps its rollback journal beside the file under this name, so it is removed too
        // and nothing of the old database remains. Both delete() results are ignored, so a missing
        // file is no error.
        new File(db.getPath() + "-journal").delete();
    }

    /** A fresh database and the home screen, which creates it. */
    static HelloWorldActivity home() {
        freshDatabase();
        // setup() takes the activity through create, start and resume before get() returns it.
        return Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
    }

    /** The flags a purchase writes; only tests set them. */
    static void pay() {
        // commit() writes synchronously, so the values are in place for the test's next line;
        // font_size is stored as the string "24", not a number.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("screen_mode", "landscape").putString("font_size", "24")
                .putBoolean("isDefaultTheme", true).commit();
    }

    /** The first view below root, depth first, that matches. */
    static View find(View root, Predicate<View> matches) {
        // root itself is tested first. Children are then searched in index order, each subtree in
        // full before the next child, and null means nothing matched.
        if (matches.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first TextView (buttons included) below root that shows text. */
    static View findText(View root, String text) {
        // The match is exact and case-sensitive; buttons match because Button extends TextView.
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work on background threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 200 rounds of 25 ms, about 5 s, and returns quietly when time runs
        // out, so the caller must assert the condition itself. A condition already true returns at
        // once, without idling.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Clicks a row of the latest list dialog. */
    static void clickRow(int row) {
        shadowOf(dialog()).clickOnItem(row);
        idle();
    }

    /** Presses the latest dialog's positive button (a list's own button). */
    static void clickButton() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Fills the latest dialog's text fields and presses its positive button. */
    static void fill(String... texts) {
        AlertDialog dialog = dialog();
        // Text i goes into child i of the view set on the dialog; fields past texts.length keep
        // their current text.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        for (int i = 0; i < texts.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(texts[i]);
        }
        clickButton();
    }
}
