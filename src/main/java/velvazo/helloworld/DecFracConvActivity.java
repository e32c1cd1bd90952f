/*
 * Hosts a two-tab converter screen: one tab turns a typed decimal into a mixed and an improper
 * fraction, the other turns an integer, numerator and denominator into a decimal. onCreate applies
 * window options from the default preferences, inflates both tab layouts into the TabHost and
 * styles the tab bar. It then stores the preference handles and calls decimalToFractionInit and
 * fractionToDecimalInit, which wire the keys and text watchers of each tab. Results are recomputed
 * in afterTextChanged on each edit, so key taps, deletes and clears all go through the same
 * conversion path. Handlers share focusEditText, which the fraction tab's focus listeners set and
 * its keypad writes into, and each init method derives its own flag from screen_mode, font_size
 * and isDefaultTheme.
 */
package velvazo.helloworld;

import android.app.TabActivity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.math3.fraction.BigFraction;

/**
 * TabActivity supplies the TabHost returned by getTabHost in onCreate; both tabs live in this one
 * activity, so their views are looked up with findViewById on the activity.
 */
public class DecFracConvActivity extends TabActivity {

    /**
     * Assigned in onCreate, together with its editor, from the private preferences file named
     * mySharedPreferences.
     */
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor mySharedPreferencesEditor;

    /**
     * Assigned in onCreate before either init method runs; both of them read font_size,
     * screen_mode and isDefaultTheme from it as soon as they start.
     */
    SharedPreferences defaultSharedPreferences;
    SharedPreferences.Editor defaultSharedPreferencesEditor;

    SharedPreferences.Editor helloWorldActivityPreferencesEditor;

    /**
     * Target of the fraction tab's digit, delete and clear keys. It is null until
     * fractionToDecimalInit sets it to the integer field, and afterwards it holds whichever of the
     * three fraction fields last gained focus.
     */
    EditText focusEditText = null;

    /**
     * Binds the decimal-to-fraction tab: every key edits the single MyEditText, and its watcher
     * writes two renderings into two copies of the same fraction layout.
     */
    void decimalToFractionInit() {

        // With the defaults "28" and "normal", a device with no saved preferences gets a false
        // flag.
        String font_size = defaultSharedPreferences.getString("font_size", "28");
        String screen_mode = defaultSharedPreferences.getString("screen_mode", "normal");
        boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);

        // 仅在横屏、24号字体且默认主题下启用括号输入
        boolean pass = false;
        // Exact string matches: landscape with "24" and isDefaultTheme true gives true; the
        // default "28" or any other size gives false.
        if (screen_mode.equals("landscape") && font_size.equals("24")
                && isDefaultTheme)
            pass = true;
        // Copied into a final local so the anonymous listeners can capture it; the value is fixed
        // when this method runs, so later preference changes do not reach this tab's listeners.
        final boolean final_pass = pass;

        final MyEditText decimal = (MyEditText) findViewById(R.id.dectofrac_edittext);
        final Button one_button = (Button) findViewById(R.id.dectofrac_one_button);
        final Button two_button = (Button) findViewById(R.id.dectofrac_two_button);
        final Button three_button = (Button) findViewById(R.id.dectofrac_three_button);
        final Button four_button = (Button) findViewById(R.id.dectofrac_four_button);
        final Button five_button = (Button) findViewById(R.id.dectofrac_five_button);
        final Button six_button = (Button) findViewById(R.id.dectofrac_six_button);
        final Button seven_button = (Button) findViewById(R.id.dectofrac_seven_button);
        final Button eight_button = (Button) findViewById(R.id.dectofrac_eight_button);
        final Button nine_button = (Button) findViewById(R.id.dectofrac_nine_button);
        final Button zero_button = (Button) findViewById(R.id.dectofrac_zero_button);
        final Button point_button = (Button) findViewById(R.id.dectofrac_point_button);
        final Button brackets_button = (Button) findViewById(R.id.dectofrac_brackets_button);
        final MyImageButton del_button = (MyImageButton) findViewById(R.id.dectofrac_del_button);
        final MyImageButton ac_button = (MyImageButton) findViewById(R.id.dectofrac_ac_button);

        final LinearLayout ll_fraction = (LinearLayout) findViewById(R.id.dectofrac_fraction_layout1);
        // Both fraction layouts reuse the same child ids, so each lookup is scoped to its own
        // LinearLayout to reach the right copy.
        final TextView tv_integer = (TextView) ll_fraction.findViewById(R.id.no_edit_fraction_integer);
        final TextView tv_numerator = (TextView) ll_fraction.findViewById(R.id.no_edit_fraction_numerator);
        final TextView tv_denominator = (TextView) ll_fraction.findViewById(R.id.no_edit_fraction_denominator);
        // Both displays start blank, before any text is typed.
        tv_integer.setText("");
        tv_numerator.setText("");
        tv_denominator.setText("");

        final LinearLayout ll_fraction2 = (LinearLayout) findViewById(R.id.dectofrac_fraction_layout2);
        final TextView tv_integer2 = (TextView) ll_fraction2.findViewById(R.id.no_edit_fraction_integer);
        final TextView tv_numerator2 = (TextView) ll_fraction2.findViewById(R.id.no_edit_fraction_numerator);
        final TextView tv_denominator2 = (TextView) ll_fraction2.findViewById(R.id.no_edit_fraction_denominator);
        tv_integer2.setText("");
        tv_numerator2.setText("");
        tv_denominator2.setText("");

        // Each digit key inserts its own label text at the cursor, so the button label is exactly
        // the character added.
        one_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, one_button.getText().toString());
            }
        });

        two_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, two_button.getText().toString());
            }
        });

        three_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, three_button.getText().toString());
            }
        });

        four_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, four_button.getText().toString());
            }
        });

        five_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, five_button.getText().toString());
            }
        });

        six_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, six_button.getText().toString());
            }
        });

        seven_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, seven_button.getText().toString());
            }
        });

        eight_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, eight_button.getText().toString());
            }
        });

        nine_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, nine_button.getText().toString());
            }
        });

        zero_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, zero_button.getText().toString());
            }
        });

        // The point key inserts its label the same way; whether the resulting text converts is
        // left to the watcher below.
        point_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(decimal, point_button.getText().toString());
            }
        });

        brackets_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (final_pass) {
                    // The position must be read before insertText, because the insertion moves the
                    // cursor; pos + 1 is one character past where the inserted text began.
                    int pos = decimal.getSelectionStart();
                    insertText(decimal, brackets_button.getText().toString());
                    // 光标放到括号中间
                    decimal.setSelection(pos + 1, pos + 1);
                }
                else {
                    // When the flag is false the key inserts nothing and only shows this toast,
                    // whose text comes from a string resource passed through Common.newDecode2.
                    Toast.makeText(DecFracConvActivity.this, Common.newDecode2(getResources().getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        del_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes the one character before the cursor; at position 0 there is nothing
                // before it, and a negative result also skips the delete.
                int x = decimal.getSelectionStart();
                if (x > 0)
                    decimal.getText().delete(x - 1, x);
            }
        });

        ac_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing fires the watcher with empty text, which then refreshes both displays.
                decimal.getText().clear();
            }
        });

        decimal.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Runs after every change, including key inserts, deletes and clears. When
                // Common.decimalToFraction returns null, bf.getNumerator throws inside the try,
                // the empty catch swallows it, and the null check further down blanks all six
                // views.
                BigFraction bf = Common.decimalToFraction(decimal.getText().toString());
                try {
                    BigInteger bigZero = new BigInteger("0");
                    BigInteger numerator = bf.getNumerator();
                    BigInteger denominator = bf.getDenominator();

                    // BigInteger division truncates: for 7/4, integer is 1 and fraction, the
                    // remainder, is 3.
                    BigInteger integer = numerator.divide(denominator);
                    BigInteger fraction = numerator.remainder(denominator);

                    // 带分数形式:整数,分子,分母
                    if (denominator.compareTo(new BigInteger("1")) == 0) {
                        // A denominator of 1 means a whole number: 2/1 shows just 2, with
                        // numerator and denominator blank.
                        tv_integer.setText(String.valueOf(integer));
                        tv_numerator.setText("");
                        tv_denominator.setText("");
                    }
                    else if (integer.compareTo(bigZero) == 0
                            && fraction.compareTo(bigZero) != 0) {
                        // A proper fraction such as 1/2 hides the zero integer part and shows only
                        // 1 over 2.
                        tv_integer.setText("");
                        tv_numerator.setText(String.valueOf(fraction));
                        tv_denominator.setText(String.valueOf(denominator));
                    }
                    else {
                        // The remaining case is a mixed number: 7/4 shows 1, 3 and 4, read as one
                        // and three quarters.
                        tv_integer.setText(String.valueOf(integer));
                        tv_numerator.setText(String.valueOf(fraction));
                        tv_denominator.setText(String.valueOf(denominator));
                    }

                    // 假分数形式
                    tv_integer2.setText("");
                    // The improper form always shows the full numerator over the denominator, so
                    // 7/4 stays 7 over 4 and 2/1 shows 2 over 1.
                    tv_numerator2.setText(String.valueOf(numerator));
                    tv_denominator2.setText(String.valueOf(denominator));

                } catch (Exception e) {

                }

                // Runs after the try in every case; only a null result clears the views, so a
                // non-null fraction keeps the values written above.
                if (bf == null) {
                    tv_integer.setText("");
                    tv_numerator.setText("");
                    tv_denominator.setText("");
                    tv_integer2.setText("");
                    tv_numerator2.setText("");
                    tv_denominator2.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });
    }

    /**
     * Binds the fraction-to-decimal tab: three EditTexts inside one fraction layout feed the
     * result EditText, and one shared keypad writes into whichever of them has focus through
     * focusEditText.
     */
    void fractionToDecimalInit() {
        String font_size = defaultSharedPreferences.getString("font_size", "28");
        String screen_mode = defaultSharedPreferences.getString("screen_mode", "normal");
        boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);

        // Same flag test as the decimal tab; here it chooses Common.fractionToDecimal instead of
        // the inline BigDecimal arithmetic.
        boolean pass = false;
        if (screen_mode.equals("landscape") && font_size.equals("24")
                && isDefaultTheme)
            pass = true;
        final boolean final_pass = pass;

        LinearLayout fraction_layout = (LinearLayout) findViewById(R.id.fractodec_fraction_layout1);

        final EditText fraction_integer = (EditText) fraction_layout.findViewById(R.id.edit_fraction_integer);

        final EditText fraction_numerator = (EditText) fraction_layout.findViewById(R.id.edit_fraction_numerator);

        final EditText fraction_denominator = (EditText) fraction_layout.findViewById(R.id.edit_fraction_denominator);

        final EditText fraction_result = (EditText) findViewById(R.id.fractodec_result_edittext);

        // Each of the three watchers reads all three fields, so editing any one of them recomputes
        // from the current integer, numerator and denominator together.
        fraction_integer.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // A field left blank is painted the same gray used for the focused field.
                    if (fraction_integer.getText().toString().trim().equals(""))
                        fraction_integer.setBackgroundColor(0xffcccccc);

                    BigDecimal integer;
                    BigDecimal numerator;
                    BigDecimal denominator;

                    String sIntegerTemp = "";
                    String sNumeratorTemp = "";
                    String sDenominatorTemp = "";

                    // If getText returns null, the temp string stays "".
                    if (fraction_integer.getText() != null)
                        sIntegerTemp = fraction_integer.getText().toString();
                    if (fraction_numerator.getText() != null)
                        sNumeratorTemp = fraction_numerator.getText().toString();
                    if (fraction_denominator.getText() != null)
                        sDenominatorTemp = fraction_denominator.getText().toString();

                    // When the flag is true, the raw strings, blanks included, go to
                    // Common.fractionToDecimal and its return value is shown as the result.
                    if (final_pass)
                        fraction_result.setText(Common.fractionToDecimal(
                                sIntegerTemp, sNumeratorTemp, sDenominatorTemp));
                    else {
                        // new BigDecimal("") throws NumberFormatException, so an empty numerator
                        // or denominator lands in the catch and blanks the result; only the
                        // integer part has the "0" fallback.
                        numerator = new BigDecimal(sNumeratorTemp);
                        // A denominator of 0 makes the divide throw ArithmeticException, which
                        // also blanks the result through the catch.
                        denominator = new BigDecimal(sDenominatorTemp);
                        // 整数部分为空时按0计算
                        integer = new BigDecimal(sIntegerTemp.equals("") ? "0" : sIntegerTemp);
                        // This computes (denominator * integer + numerator) / denominator to 32
                        // decimal places, rounding half up. For example, 2 and 3/4 gives
                        // (4*2+3)/4 = 11/4, shown as 2.75 followed by thirty zeros.
                        fraction_result.setText(denominator.multiply(integer)
                                .add(numerator).divide(denominator, 32, BigDecimal.ROUND_HALF_UP)
                                .toString());
                    }
                } catch (Exception e) {
                    // 输入无法计算时清空结果
                    fraction_result.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });

        // The body matches the integer watcher except for which field's blankness sets its gray; a
        // change to the conversion must be made in all three watchers to keep the tab consistent.
        fraction_numerator.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    if (fraction_numerator.getText().toString().trim().equals(""))
                        fraction_numerator.setBackgroundColor(0xffcccccc);

                    BigDecimal integer;
                    BigDecimal numerator;
                    BigDecimal denominator;

                    String sIntegerTemp = "";
                    String sNumeratorTemp = "";
                    String sDenominatorTemp = "";

                    if (fraction_integer.getText() != null)
                        sIntegerTemp = fraction_integer.getText().toString();
                    if (fraction_numerator.getText() != null)
                        sNumeratorTemp = fraction_numerator.getText().toString();
                    if (fraction_denominator.getText() != null)
                        sDenominatorTemp = fraction_denominator.getText()
                                .toString();

                    if (final_pass)
                        fraction_result.setText(Common.fractionToDecimal(
                                sIntegerTemp, sNumeratorTemp, sDenominatorTemp));
                    else {
                        // Same parsing as the integer watcher: a blank numerator or denominator
                        // throws and clears the result.
                        numerator = new BigDecimal(sNumeratorTemp);
                        denominator = new BigDecimal(sDenominatorTemp);
                        // 整数部分为空时按0计算
                        integer = new BigDecimal(sIntegerTemp.equals("") ? "0" : sIntegerTemp);
                        // Example: integer 1, numerator 1, denominator 3 gives (3*1+1)/3 = 4/3,
                        // shown as 1 followed by thirty-two 3s; the next digit is 3, so half-up
                        // rounding leaves the last 3.
                        fraction_result.setText(denominator.multiply(integer)
                                .add(numerator).divide(denominator, 32, BigDecimal.ROUND_HALF_UP)
                                .toString());
                    }
                } catch (Exception e) {
                    // 输入无法计算时清空结果
                    fraction_result.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });

        // Third copy of the same watcher, attached to the denominator field.
        fraction_denominator.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    if (fraction_denominator.getText().toString().trim().equals(""))
                        fraction_denominator.setBackgroundColor(0xffcccccc);

                    BigDecimal integer;
                    BigDecimal numerator;
                    BigDecimal denominator;

                    String sIntegerTemp = "";
                    String sNumeratorTemp = "";
                    String sDenominatorTemp = "";

                    if (fraction_integer.getText() != null)
                        sIntegerTemp = fraction_integer.getText().toString();
                    if (fraction_numerator.getText() != null)
                        sNumeratorTemp = fraction_numerator.getText().toString();
                    if (fraction_denominator.getText() != null)
                        sDenominatorTemp = fraction_denominator.getText()
                                .toString();

                    if (final_pass)
                        fraction_result.setText(Common.fractionToDecimal(
                                sIntegerTemp, sNumeratorTemp, sDenominatorTemp));
                    else {
                        // Typing a 0 denominator reaches the divide below, which throws and leaves
                        // the result blank.
                        numerator = new BigDecimal(sNumeratorTemp);
                        denominator = new BigDecimal(sDenominatorTemp);
                        // 整数部分为空时按0计算
                        integer = new BigDecimal(sIntegerTemp.equals("") ? "0" : sIntegerTemp);
                        // Example with a blank integer part: numerator 1, denominator 8 gives
                        // (8*0+1)/8 = 0.125, padded with 29 zeros to reach scale 32.
                        fraction_result.setText(denominator.multiply(integer)
                                .add(numerator).divide(denominator, 32, BigDecimal.ROUND_HALF_UP)
                                .toString());
                    }
                } catch (Exception e) {
                    // 输入无法计算时清空结果
                    fraction_result.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });

        // The watchers are already attached, so each setText("") fires them; on the inline path
        // the empty strings throw and the result is blanked, and the integer field's watcher also
        // paints it gray.
        fraction_numerator.setText("");
        fraction_denominator.setText("");
        fraction_integer.setText("");

        // The integer field starts highlighted and is the keypad's target until another of the
        // three fields gains focus. The keypad handlers below write into focusEditText.
        fraction_integer.setBackgroundColor(0xffcccccc);
        focusEditText = fraction_integer;

        // 获得焦点的输入框高亮,并作为按键输入的目标
        fraction_integer.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                // Only gaining focus acts; nothing is done on losing focus, because the field that
                // gains focus repaints all three backgrounds itself.
                if (hasFocus) {

                    focusEditText = fraction_integer;

                    fraction_integer.setBackgroundColor(0xffcccccc);

                    fraction_numerator.setBackgroundColor(0xffe5e5e5);

                    fraction_denominator.setBackgroundColor(0xffe5e5e5);

                }

            }

        });

        fraction_numerator.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    focusEditText = fraction_numerator;

                    fraction_integer.setBackgroundColor(0xffe5e5e5);

                    fraction_numerator.setBackgroundColor(0xffcccccc);

                    fraction_denominator.setBackgroundColor(0xffe5e5e5);

                }

            }

        });

        fraction_denominator.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    focusEditText = fraction_denominator;

                    fraction_integer.setBackgroundColor(0xffe5e5e5);

                    fraction_numerator.setBackgroundColor(0xffe5e5e5);

                    fraction_denominator.setBackgroundColor(0xffcccccc);

                }

            }

        });

        // Separate ids from the decimal tab's keypad; each handler reads focusEditText at tap
        // time, so the same key writes into whichever field is focused then.
        final Button one_button = (Button) findViewById(R.id.fractodec_one_button);
        final Button two_button = (Button) findViewById(R.id.fractodec_two_button);
        final Button three_button = (Button) findViewById(R.id.fractodec_three_button);
        final Button four_button = (Button) findViewById(R.id.fractodec_four_button);
        final Button five_button = (Button) findViewById(R.id.fractodec_five_button);
        final Button six_button = (Button) findViewById(R.id.fractodec_six_button);
        final Button seven_button = (Button) findViewById(R.id.fractodec_seven_button);
        final Button eight_button = (Button) findViewById(R.id.fractodec_eight_button);
        final Button nine_button = (Button) findViewById(R.id.fractodec_nine_button);
        final Button zero_button = (Button) findViewById(R.id.fractodec_zero_button);
        // Not final, unlike the digit keys, because their listeners never refer to the button
        // itself.
        MyImageButton del_button = (MyImageButton) findViewById(R.id.fractodec_del_button);
        MyImageButton ac_button = (MyImageButton) findViewById(R.id.fractodec_ac_button);

        one_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, one_button.getText().toString());
            }
        });

        two_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, two_button.getText().toString());
            }
        });

        three_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, three_button.getText().toString());
            }
        });

        four_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, four_button.getText().toString());
            }
        });

        five_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, five_button.getText().toString());
            }
        });

        six_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, six_button.getText().toString());
            }
        });

        seven_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, seven_button.getText().toString());
            }
        });

        eight_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, eight_button.getText().toString());
            }
        });

        nine_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, nine_button.getText().toString());
            }
        });

        zero_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insertText(focusEditText, zero_button.getText().toString());
            }
        });

        del_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Backspace on the focused field, with the same position checks as the decimal
                // tab's delete key.
                int x = focusEditText.getSelectionStart();
                if (x > 0)
                    focusEditText.getText().delete(x - 1, x);
            }
        });

        ac_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the focused field fires its watcher, which recomputes from the other
                // two fields.
                focusEditText.getText().clear();
            }
        });

    }

    /**
     * Returns the smaller of the screen's width and height in pixels rather than a ratio: a 1080
     * by 1920 display gives 1080. onCreate scales the tab bar height from it.
     */
    public float getZoomFactor() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public void insertText(EditText edittext, String name) {
        // Both keypads call this; the text goes in at the selection start, so any selected range
        // stays and ends up after the inserted text instead of being replaced.
        int key_index = edittext.getSelectionStart();

        edittext.getText().insert(key_index, name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A local handle used only for the window options; the fields holding the preferences are
        // assigned later, before the init calls.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        boolean full_screen_check_box = sharedPreferences.getBoolean("full_screen_check_box",
                false);

        boolean portrait_mode_check_box = sharedPreferences.getBoolean("portrait_mode_check_box",
                false);

        boolean keep_screen_on_check_box = sharedPreferences.getBoolean("keep_screen_on_check_box",
                false);

        // Portrait is forced only when the box is checked; otherwise the orientation is left as it
        // is.
        if (portrait_mode_check_box) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The window options are applied before the tab layouts are inflated.
        if (full_screen_check_box) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            // Without full screen, FLAG_FULLSCREEN is removed through the window attributes and
            // FLAG_LAYOUT_NO_LIMITS is cleared as well, so the window keeps to the normal layout
            // bounds.
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Keep-screen-on is only added here, never cleared.
        if (keep_screen_on_check_box) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        final TabHost tabHost = getTabHost();
        // The layout is attached to the tab content view, so the two setContent ids below are
        // found within it.
        LayoutInflater.from(this).inflate(R.layout.dec_frac_conv, tabHost.getTabContentView(), true);

        final Resources res = getResources();
        // Added first, so the decimal-to-fraction tab is index 0 and is the current tab when the
        // loop below first colors the bar.
        tabHost.addTab(tabHost
                .newTabSpec("DecToFracTab")
                .setIndicator(res.getString(R.string.decimal_to_fraction))
                .setContent(R.id.dectofrac_tab_layout));
        tabHost.addTab(tabHost
                .newTabSpec("FracToDecTab")
                .setIndicator(res.getString(R.string.fraction_to_decimal))
                .setContent(R.id.fractodec_tab_layout));
        
        TabWidget tw = tabHost.getTabWidget();

        for (int i = 0; i < tw.getChildCount(); i++) {
            ViewGroup.LayoutParams layoutParams = tw.getChildAt(i).getLayoutParams();
            // Tab height is 14% of the smaller screen side: 1080 pixels gives 151.2, which the
            // cast truncates to 151.
            layoutParams.height = (int) (getZoomFactor() * 0.14);

            // getTabWidget() returns the same widget as tw.
            TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            // Sets the starting colors; the change listener below fires only on later tab
            // switches, so without this loop the tabs would start unstyled.
            if (tabHost.getCurrentTab() == i) {
                tw.getChildAt(i).setBackgroundColor(res.getColor(R.color.blue));
                tv.setTextColor(res.getColor(R.color.white));
            }
            else {
                tw.getChildAt(i).setBackgroundColor(res.getColor(R.color.white));
                tv.setTextColor(res.getColor(R.color.black));
            }
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String arg0) {

                // Every tab is recolored on each change, so the previously selected tab goes back
                // to white with black text.
                for (int i = 0; i < getTabWidget().getChildCount(); i++) {
                    View tab = getTabWidget().getChildAt(i);
                    TextView tv = (TextView) getTabWidget().getChildAt(i)
                            .findViewById(android.R.id.title);
                    // 判断是否是当前选中的tab，如果是就刷新背景颜色
                    if (tabHost.getCurrentTab() == i) {
                        tab.setBackgroundColor(res.getColor(R.color.blue));
                        tv.setTextColor(res.getColor(R.color.white));
                    }
                    else {
                        tab.setBackgroundColor(res.getColor(R.color.white));
                        tv.setTextColor(res.getColor(R.color.black));
                    }
                }
            }
        });
        

        // These fields must be set before the two init calls, because both methods read
        // defaultSharedPreferences immediately; calling them earlier would throw a
        // NullPointerException.
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        defaultSharedPreferencesEditor = defaultSharedPreferences.edit();

        mySharedPreferences = getSharedPreferences("mySharedPreferences", MODE_PRIVATE);
        mySharedPreferencesEditor = mySharedPreferences.edit();

        decimalToFractionInit();
        fractionToDecimalInit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called after super.onPause, paired with the onResume call below so the MobclickAgent
        // analytics library sees matching lifecycle events.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super.onResume, matching the pause call above.
        MobclickAgent.onResume(this);
    }
    

}
