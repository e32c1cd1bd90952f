/*
 * Drives the calculator home screen through Robolectric and checks its visible text, toasts and
 * started intents, along with what DbOperate and XmlOperate then hold. Each test gets a home
 * activity in setUp and acts on it through a few helpers. press clicks keypad views found by their
 * label, type replaces the edit text, and menu clicks an options item and then idles. The Support
 * helpers fill dialogs, tap list rows and switch on the paid state. Several tests check one action
 * first while unpaid and again after Support.pay, so the order of steps inside a test matters.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs: keypad and "=", history, constants, functions, texts, backup, edit mode. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Replaced before every test; the database test also swaps in a newly built activity, so later
     * presses go to that one.
     */
    private HelloWorldActivity home;

    @Before
    public void setUp() {
        home = Support.home();
    }

    /**
     * Each label is looked up anew in the current view tree and clicked in the given order, so a
     * label that appears on no view fails the test at that key.
     */
    private void press(String... keys) {
        for (String key : keys) {
            Support.findText(home.getWindow().getDecorView(), key).performClick();
        }
    }

    /**
     * The cursor goes to the end because "=" evaluates the line holding the cursor; a test that
     * wants another line moves the selection after calling this.
     */
    private void type(String text) {
        home.editText.setText(text);
        home.editText.setSelection(text.length());
    }

    private String text() {
        return home.editText.getText().toString();
    }

    /**
     * Idling the main looper lets dialogs and posted work from the menu item finish before the
     * test looks at the result.
     */
    private void menu(int id) {
        shadowOf(home).clickMenuItem(id);
        Support.idle();
    }

    @Test
    public void keysAndEqualsEvaluateTheLineAndStoreIt() {
        // "7", "8", "DEL" leaves "7", so the line reads 7×3; "=" writes the result and starts a
        // new line.
        press("7", "8", "DEL", "×", "3", "=");
        assertEquals("7×3=21\n", text());
        // The stored record has no trailing newline, while the edit text does.
        assertEquals("7×3=21", DbOperate.getCalcRecords().get(0).getSavedText());
        press("(", "1", "+", "2", ")", "÷", "4", "=");
        assertEquals("7×3=21\n(1+2)÷4=0.75\n", text());
        press("AC");
        assertEquals("", text());

        // The cursor is put on the first line of a two-line text whose result is stale, to show
        // that "=" redoes the line it is on.
        type("2^3=old\n");
        home.editText.setSelection(3);
        press("=");
        // The old result after "=" is replaced by 8, and one newline is added after that line,
        // ahead of the existing empty line.
        assertEquals("2^3=8\n\n", text());
        assertEquals(3, DbOperate.getCalcRecordsCount());

        // An invalid line must leave the text and the stored count alone and only raise a toast.
        long records = DbOperate.getCalcRecordsCount();
        type("1+");
        press("=");
        assertEquals("1+", text());
        assertEquals(home.getString(R.string.wrong_expression), ShadowToast.getTextOfLatestToast());
        assertEquals(records, DbOperate.getCalcRecordsCount());
    }

    @Test
    public void keypadPageIsRememberedAndKeysVibrate() {
        // Climbs three parents from the "7" key to reach the flipper, so this depends on how the
        // keypad layout nests its views.
        MyViewFlipper flipper = (MyViewFlipper) Support.findText(home.getWindow().getDecorView(), "7").getParent().getParent().getParent();
        long now = SystemClock.uptimeMillis();
        // A drag from near the right edge to near the left edge counts as a swipe and shows page
        // 1.
        flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, flipper.getWidth() - 5, 10, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 10, 0));
        assertEquals(1, flipper.getDisplayedChild());
        // A second activity built from scratch opens on page 1 as well, so the page comes from
        // saved state rather than from the first activity's view.
        HelloWorldActivity again = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        MyViewFlipper flipper2 = (MyViewFlipper) Support.findText(again.getWindow().getDecorView(), "sin").getParent().getParent().getParent();
        assertEquals(1, flipper2.getDisplayedChild());

        // Vibration is turned on with a length of "50 ms". The following touch-down on a key must
        // vibrate for that length in milliseconds.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("button_vibration_check_box", true)
                .putString("vibration_length_list_preference", "50 ms").commit();
        View key = Support.findText(home.getWindow().getDecorView(), "7");
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(50, shadowOf(HelloWorldActivity.vibrator).getMilliseconds());
    }

    /** Database handles open in this process. */
    private static int openHandles() throws Exception {
        // Reads SQLiteDatabase's private static map of open databases, so its size counts the open
        // handles.
        Field field = SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
        field.setAccessible(true);
        Map<?, ?> open = (Map<?, ?>) field.get(null);
        // The map is static and shared with any thread that opens or closes a database, so it is
        // read while holding its lock.
        synchronized (open) {
            return open.size();
        }
    }

    @Test
    public void unpaidHistoryKeepsTwentyAndOffersItsActions() throws Exception {
        int handles = openHandles();
        // Fills the unpaid history to twenty records whose seconds run 00 to 19; the oldest one
        // has second 00.
        for (int i = 0; i < 20; i++) {
            DbOperate.addCalcRecordByUnPaieduser(String.format("2020-01-01 00:00:%02d", i), i + "=" + i, "");
        }
        type("5+6");
        press("=");
        // After the twenty-first record the count is still 20 and the newest is first. The last
        // record has second 01, so the one with second 00 was dropped.
        List<XmlCalcRecord> records = DbOperate.getCalcRecords();
        assertEquals(20, records.size());
        assertEquals("5+6=11", records.get(0).getSavedText());
        assertEquals("2020-01-01 00:00:01", records.get(19).getCreateTime());

        type("");
        menu(R.id.menu_history);
        // The first tap opens the actions for the newest record, and the second tap picks action
        // 0, which puts its result "11" into the empty text.
        Support.clickRow(0);
        Support.clickRow(0);
        assertEquals("11", text());

        menu(R.id.menu_history);
        Support.clickRow(0);
        // Action 1 gives a remark. It is refused with a toast while unpaid, and after pay it asks
        // for the remark text that "sum" fills in.
        Support.clickRow(1);
        assertEquals(home.getString(R.string.paid_only), ShadowToast.getTextOfLatestToast());

        Support.pay();
        menu(R.id.menu_history);
        Support.clickRow(0);
        Support.clickRow(1);
        Support.fill("sum");
        assertEquals("sum", DbOperate.getCalcRecords().get(0).getRemark());

        menu(R.id.menu_history);
        Support.clickRow(0);
        // Action 2 deletes the record, leaving 19.
        Support.clickRow(2);
        assertEquals(19, DbOperate.getCalcRecordsCount());

        menu(R.id.menu_history);
        // The history dialog's button clears every record.
        Support.clickButton();
        assertEquals(0, DbOperate.getCalcRecordsCount());
        // All these history actions must close the databases they open, so the count of open
        // handles may not rise above the starting count.
        assertTrue(openHandles() <= handles);
    }

    @Test
    public void withoutTheDatabasesFolderTheStoresReadEmptyAndTheHomeCopiesTheDatabase() {
        File folder = new File(DbOperate.getDbPath()).getParentFile();
        // Removes the databases folder and everything in it, so the reads that follow find no
        // database file.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        // With no file, each store reads as an empty list, and deleting at position 0 must not
        // throw.
        assertTrue(DbOperate.getXmlConstants().isEmpty());
        assertTrue(DbOperate.getTexts().isEmpty());
        assertTrue(DbOperate.getCalcRecords().isEmpty());
        DbOperate.deleteConstantByPosition(0);

        // Creating a new home puts the database back, so "=" stores a record again.
        home = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        press("1", "+", "1", "=");
        assertEquals("1+1=2", DbOperate.getCalcRecords().get(0).getSavedText());
    }

    @Test
    public void constantsAreAddedCheckedUsedAndDeleted() {
        menu(R.id.menu_constants);
        Support.clickButton();
        // The fields filled in are code, value and remark; "k" with 2.5 is accepted.
        Support.fill("k", "2.5", "rate");
        menu(R.id.menu_constants);
        Support.clickButton();
        // A value that does not evaluate is rejected with a wrong_expression toast.
        Support.fill("bad", "abc", "");
        assertEquals(home.getString(R.string.wrong_expression), ShadowToast.getTextOfLatestToast());
        menu(R.id.menu_constants);
        Support.clickButton();
        // "v0" is not stored either, so only "k" remains and the count is 1.
        Support.fill("v0", "3", "");
        assertEquals(1, DbOperate.getConstantArray().length);

        type("2k");
        press("=");
        // "2k" is read as 2 times k, which is 2 × 2.5 = 5.
        assertEquals("2k=5\n", text());

        menu(R.id.menu_constants);
        Support.clickRow(0);
        // Row action 0 inserts the constant's code at the cursor, and row action 1 deletes the
        // constant.
        Support.clickRow(0);
        assertEquals("2k=5\nk", text());
        menu(R.id.menu_constants);
        Support.clickRow(0);
        Support.clickRow(1);
        assertEquals(0, DbOperate.getConstantArray().length);
    }

    @Test
    public void functionsAreDefinedWhenPaidTestedAndUsed() {
        // The function is defined from the current text, so it is typed in first; the unpaid
        // attempt stores nothing.
        type("f(x,y)=x*y+2");
        menu(R.id.menu_functions);
        Support.clickButton();
        assertEquals(home.getString(R.string.paid_only), ShadowToast.getTextOfLatestToast());
        assertTrue(DbOperate.getFunctions().isEmpty());

        Support.pay();
        menu(R.id.menu_functions);
        Support.clickButton();
        // Only the part after "=" is stored as the expression.
        assertEquals("x*y+2", DbOperate.getFunctions().get(0).getExpression());
        type("sq(side)=side^2");
        menu(R.id.menu_functions);
        Support.clickButton();
        // This definition is rejected with a wrong_expression toast, and the single stored
        // function stays.
        assertEquals(home.getString(R.string.wrong_expression), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DbOperate.getFunctions().size());

        type("f(2,3)");
        press("=");
        // f(2,3) puts 2 and 3 in for x and y, giving 2*3+2 = 8.
        assertEquals("f(2,3)=8\n", text());

        menu(R.id.menu_functions);
        Support.clickRow(0);
        Support.clickRow(0);
        // Row action 0 starts the test screen with the full definition as the "functionExpression"
        // extra.
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals("f(x,y)=x*y+2", test.getStringExtra("functionExpression"));
        TestFunctionActivity tester = Robolectric.buildActivity(TestFunctionActivity.class, test).setup().get();
        // The test screen opens on the name with one empty slot for each parameter.
        assertEquals("f(,)", tester.functionTestEditText.getText().toString());
        tester.functionTestEditText.setText("f(1,2.5)");
        // 1*2.5+2 = 4.5.
        tester.equalButton.performClick();
        assertEquals("f(1,2.5)=4.5", tester.functionResultTextview.getText().toString());

        menu(R.id.menu_functions);
        Support.clickRow(0);
        // Row action 2 deletes the function.
        Support.clickRow(2);
        assertTrue(DbOperate.getFunctions().isEmpty());
    }

    @Test
    public void textsAreSavedWhenPaidOpenedAndDeleted() {
        // Saving is paid only, and the first line of the text becomes the saved name.
        type("first line\n1+1=2");
        menu(R.id.menu_save_text);
        assertEquals(home.getString(R.string.paid_only), ShadowToast.getTextOfLatestToast());
        assertTrue(DbOperate.getTexts().isEmpty());

        Support.pay();
        menu(R.id.menu_save_text);
        assertEquals("first line", DbOperate.getTexts().get(0).getName());
        type("");
        menu(R.id.menu_texts);
        Support.clickRow(0);
        // Opening a saved text puts its full content back, newlines included, and row action 1
        // deletes it.
        Support.clickRow(0);
        assertEquals("first line\n1+1=2", text());
        menu(R.id.menu_texts);
        Support.clickRow(0);
        Support.clickRow(1);
        assertTrue(DbOperate.getTexts().isEmpty());
    }

    private static String backedUpRecords() {
        StringBuilder texts = new StringBuilder();
        // Reads the backed-up records file and joins the saved texts, each followed by a space, in
        // the file's order.
        for (XmlCalcRecord record : new XmlOperate(DbOperate.getSdCardPath(), "calc_record.xml").getCalcRecords()) {
            texts.append(record.getSavedText()).append(' ');
        }
        return texts.toString();
    }

    @Test
    public void backupWritesTheFourStoresAndKeepsTheirOrder() {
        press("1", "+", "1", "=");
        press("2", "+", "2", "=");
        DbOperate.addConstant("c", "3", "");
        menu(R.id.menu_backup);
        // One backup writes all four stores as separate XML files in the getSdCardPath folder.
        for (String name : new String[]{"constants.xml", "functions.xml", "texts.xml", "calc_record.xml"}) {
            assertTrue(name, new File(DbOperate.getSdCardPath(), name).exists());
        }
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(DbOperate.getSdCardPath()));
        assertEquals("c", new XmlOperate(DbOperate.getSdCardPath(), "constants.xml").getXmlConstants().get(0).getCode());

        // After two presses of "=" this is "2+2=4 1+1=2 ", newest first.
        String first = backedUpRecords();
        press("3", "+", "3", "=");
        menu(R.id.menu_backup);
        // The second backup replaces the file rather than adding to it, and it keeps the
        // newest-first order, so only the new record shows up in front.
        assertEquals("3+3=6 " + first, backedUpRecords());
    }

    @Test
    public void editModeTakesAndReturnsTextSizeAndCursor() throws Exception {
        type("1+2");
        home.editText.setSelection(2);
        // The edit screen is started for a result, and its intent carries the text, the cursor
        // position and the text size.
        menu(R.id.menu_edit_mode);
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<EditModeActivity> controller = Robolectric.buildActivity(EditModeActivity.class, request).setup();
        EditModeActivity edit = controller.get();
        assertEquals("1+2", edit.editText.getText().toString());
        assertEquals(2, edit.editText.getSelectionStart());
        assertEquals(home.editText.getTextSize(), edit.editText.getTextSize(), 0.01);

        edit.editText.setText("3×4");
        edit.editText.setSelection(1);
        edit.editText.setTextSize(40);
        // Back finishes the edit screen, which sets the edited text, cursor and size as its
        // result.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
        // The result is passed back to the home by hand, because Robolectric does not deliver it
        // on its own.
        shadowOf(home).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("3×4", text());
        assertEquals(1, home.editText.getSelectionStart());
        assertEquals(edit.editText.getTextSize(), home.editText.getTextSize(), 0.01);

        // The blink Handler sits in a private field. It also acts as the Runnable it posts, so it
        // is checked for a pending post of itself.
        Field field = MyEditText.class.getDeclaredField("mBlink");
        field.setAccessible(true);
        Handler blink = (Handler) field.get(edit.editText);
        assertTrue(blink.hasCallbacks((Runnable) blink));
        controller.pause().stop().destroy();
        // Destroying the edit screen must remove the pending blink post, or the handler would go
        // on running after the screen is gone.
        assertFalse(blink.hasCallbacks((Runnable) blink));
    }

    @Test
    public void menuOpensTheOtherScreens() {
        type("1+2=3");
        menu(R.id.menu_statistics);
        // Statistics gets the current text in the "text" extra, while the other screens are
        // matched only by class name.
        assertEquals("1+2=3", shadowOf(home).getNextStartedActivity().getStringExtra("text"));
        int[] items = {R.id.menu_currencies, R.id.menu_dec_frac, R.id.menu_settings, R.id.menu_help};
        Class<?>[] screens = {CurrencyConvActivity.class, DecFracConvActivity.class, SettingActivity.class, HelpActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu(items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Each menu item started exactly one activity, and none of them asked for the pay screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(HelloWorldActivity.isPayActivityNeedStarted);
    }
}
