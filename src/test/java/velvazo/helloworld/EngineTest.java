/*
 * Exercises the expression engine in Common at three levels: tokenising with divEquation,
 * evaluating with calcEquation, and converting between decimals and fractions. It also covers the
 * two screens built on the engine, driven by clicking their buttons under Robolectric. User
 * constants and functions are added through DbOperate before use, and Support.pay turns on the
 * paid-only features for screens built after it.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.math3.fraction.BigFraction;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calculator engine in Common, through TestFunctionActivity, DecFracConvActivity and directly. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private HelloWorldActivity home;

    @Before
    public void setUp() {
        // The home activity is the first argument calcEquation needs.
        home = Support.home();
    }

    private String calc(String line) {
        // false returns only the value; true keeps the left side, e.g. "a=2^3" gives a=8.
        return Common.calcEquation(home, Common.divEquation(line), false);
    }

    private TestFunctionActivity testFunction(String call) {
        // The function must be stored before the screen opens; the extras name it and give its
        // defining text.
        DbOperate.addFunction("xx(x,y)", "xy+2", "");
        Intent intent = new Intent(home, TestFunctionActivity.class)
                .putExtra("function", "xx(x,y)").putExtra("functionExpression", "xx(x,y)=xy+2");
        TestFunctionActivity screen = Robolectric.buildActivity(TestFunctionActivity.class, intent).setup().get();
        screen.functionTestEditText.setText(call);
        screen.equalButton.performClick();
        return screen;
    }

    @Test
    public void testFunctionScreenEvaluatesACall() {
        TestFunctionActivity screen = testFunction("xx(1,2.5)");
        // The second line substitutes the arguments into the body, and the result is 1 × 2.5 + 2 =
        // 4.5.
        assertEquals("xx(1,2.5)=1*2.5+2", screen.functionEquation2Textview.getText().toString());
        assertEquals("xx(1,2.5)=4.5", screen.functionResultTextview.getText().toString());
        assertEquals(home.getString(R.string.test_ok), screen.functionTestHintTextview.getText().toString());
        screen.functionTestEditText.setText("xx(2.5,-1)");
        screen.equalButton.performClick();
        // 2.5 × -1 + 2 = -0.5.
        assertEquals("xx(2.5,-1)=-0.5", screen.functionResultTextview.getText().toString());
    }

    @Test
    public void testFunctionScreenRejectsAWrongCall() {
        TestFunctionActivity screen = testFunction("xx(1)");
        // Passing one argument to a two-parameter function shows the test_wrong hint.
        assertEquals(home.getString(R.string.test_wrong), screen.functionTestHintTextview.getText().toString());
    }

    private static String text(View layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    private static void press(DecFracConvActivity screen, int... keys) {
        for (int key : keys) {
            screen.findViewById(key).performClick();
        }
    }

    @Test
    public void decimalTabGivesMixedAndImproperFractionsAndBracketsOnlyWhenPaid() {
        DecFracConvActivity screen = Robolectric.buildActivity(DecFracConvActivity.class).setup().get();
        // Typing 2.75 gives the mixed form 2 3/4 and the improper 11/4 at once.
        press(screen, R.id.dectofrac_two_button, R.id.dectofrac_point_button, R.id.dectofrac_seven_button,
                R.id.dectofrac_five_button);
        View mixed = screen.findViewById(R.id.dectofrac_fraction_layout1);
        View improper = screen.findViewById(R.id.dectofrac_fraction_layout2);
        assertEquals("2 3/4", text(mixed, R.id.no_edit_fraction_integer) + " " + text(mixed, R.id.no_edit_fraction_numerator)
                + "/" + text(mixed, R.id.no_edit_fraction_denominator));
        assertEquals("11/4", text(improper, R.id.no_edit_fraction_numerator) + "/" + text(improper, R.id.no_edit_fraction_denominator));
        // Unpaid, the brackets key does nothing, so the text stays 2.75.
        press(screen, R.id.dectofrac_brackets_button);
        assertEquals("2.75", text(screen.getWindow().getDecorView(), R.id.dectofrac_edittext));
        press(screen, R.id.dectofrac_ac_button);
        assertEquals("", text(improper, R.id.no_edit_fraction_numerator));

        Support.pay();
        screen = Robolectric.buildActivity(DecFracConvActivity.class).setup().get();
        // Paid, brackets mark a repeating part, so 0.(3) becomes 1/3.
        press(screen, R.id.dectofrac_zero_button, R.id.dectofrac_point_button, R.id.dectofrac_brackets_button,
                R.id.dectofrac_three_button);
        mixed = screen.findViewById(R.id.dectofrac_fraction_layout1);
        assertEquals("0.(3)", text(screen.getWindow().getDecorView(), R.id.dectofrac_edittext));
        assertEquals("1/3", text(mixed, R.id.no_edit_fraction_numerator) + "/" + text(mixed, R.id.no_edit_fraction_denominator));
    }

    private static String fractionTab(DecFracConvActivity screen) {
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        View row = screen.findViewById(R.id.fractodec_fraction_layout1);
        row.findViewById(R.id.edit_fraction_numerator).requestFocus();
        press(screen, R.id.fractodec_one_button);
        row.findViewById(R.id.edit_fraction_denominator).requestFocus();
        press(screen, R.id.fractodec_three_button);
        return ((EditText) screen.findViewById(R.id.fractodec_result_edittext)).getText().toString();
    }

    @Test
    public void fractionTabGives32PlacesUnpaidAndTheRepeatingPartPaid() {
        DecFracConvActivity screen = Robolectric.buildActivity(DecFracConvActivity.class).setup().get();
        // Unpaid, 1/3 is cut to 32 decimal places; paid, the repeating digit is bracketed instead.
        assertEquals("0.33333333333333333333333333333333", fractionTab(screen));
        Support.pay();
        assertEquals("0.(3)", fractionTab(Robolectric.buildActivity(DecFracConvActivity.class).setup().get()));

        screen = Robolectric.buildActivity(DecFracConvActivity.class).setup().get();
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // With no field focused, the first digit lands in the integer field.
        press(screen, R.id.fractodec_two_button);
        assertEquals("2", text(screen.findViewById(R.id.fractodec_fraction_layout1), R.id.edit_fraction_integer));
    }

    @Test
    public void divEquationSplitsNamesAndInsertsImplicitProducts() {
        // A space between a number and a name, or two letters written together, gets an explicit
        // "*" token.
        assertEquals(Arrays.asList("2", "*", "x"), Common.divEquation("2 x"));
        assertEquals(Arrays.asList("x", "*", "y"), Common.divEquation("xy"));
        // A number followed by "(" and a ")(" pair both get "*" inserted.
        assertEquals(Arrays.asList("2", "*", "(", "1", "+", "1", ")", "*", "(", "3", ")"), Common.divEquation("2(1+1)(3)"));
        // sin and pi stay whole names, unlike xy, and an e after ")" gets "*".
        assertEquals(Arrays.asList("sin", "(", "pi", ")", "*", "e"), Common.divEquation("sin(pi)e"));
        // The Unicode operators ×, − and √ are tokens of their own, and no "*" goes between × and
        // π.
        assertEquals(Arrays.asList("12.5", "×", "π", "−", "√", "4"), Common.divEquation("12.5×π−√4"));
        // Replacing x and y token by token rebuilds the line TestFunctionActivity shows: xx stays
        // one token, while xy splits with "*" between its letters.
        List<String> tokens = Common.divEquation("xx(x,y)=xy+2");
        for (int i = 0; i < tokens.size(); i++) {
            tokens.set(i, tokens.get(i).equals("x") ? "1" : tokens.get(i).equals("y") ? "2.5" : tokens.get(i));
        }
        assertEquals("xx(1,2.5)=1*2.5+2", String.join("", tokens));
    }

    @Test
    public void precedenceUnaryMinusPowerAndBrackets() {
        assertEquals("7", calc("1+2×3"));
        assertEquals("9", calc("(1+2)*3"));
        assertEquals("1.5", calc("10÷4−1"));
        // 2^3^2 groups from the right, so it is 2^9 = 512.
        assertEquals("512", calc("2^3^2"));
        // Power binds tighter than unary minus: -(2^2) = -4, while 2^-1 = 0.5.
        assertEquals("-4", calc("-2^2"));
        assertEquals("0.5", calc("2^-1"));
        assertEquals("6", calc("2(1+2)"));
        // Subtraction groups from the left: (7 - 2) - 2 = 3.
        assertEquals("3", calc("7-2-2"));
        assertEquals("a=8", Common.calcEquation(home, Common.divEquation("a=2^3"), true));
    }

    @Test
    public void namesFunctionsAndUserDefinitions() {
        // 2π = 6.28318530718…, rounded to ten places.
        assertEquals("6.2831853072", calc("2π"));
        assertEquals("1", calc("sin(π÷2)"));
        assertEquals("1", calc("ln(e)"));
        assertEquals("3", calc("log(1000)"));
        assertEquals("4", calc("√16"));
        assertEquals("2", calc("sqrt(2)^2"));
        assertEquals("1", calc("cos(0)+tan(0)"));
        DbOperate.addConstant("k", "2.5", "");
        DbOperate.addFunction("f(x,y)", "x*y+2", "");
        DbOperate.addFunction("g(x)", "f(x,x)-1", "");
        // With k = 2.5, 2k is 5 and f(2.5, 2) = 2.5 × 2 + 2 = 7; g(3) = f(3, 3) - 1 = 9 + 2 - 1 =
        // 10, so functions may call other user functions.
        assertEquals("5", calc("2k"));
        assertEquals("7", calc("f(k,2)"));
        assertEquals("10", calc("g(3)"));
        // With true, the left side is kept and the value replaces the right side: 1 × 2 + 2 = 4.
        assertEquals("f(1,2)=4", Common.calcEquation(home, Common.divEquation("f(1,2)=1*2+2"), true));
    }

    @Test
    public void malformedUnknownAndUndefinedInputThrows() {
        DbOperate.addFunction("f(x,y)", "x*y+2", "");
        // r calls itself with no end.
        DbOperate.addFunction("r(x)", "r(x)", "");
        // Each input must throw a RuntimeException. A StackOverflowError is not one, so the engine
        // itself must stop r(1). q and h are unknown names, and f(1) passes too few arguments.
        // 1÷0, ln(0) and √-1 lie outside their domains.
        for (String bad : new String[]{"", "1+", "(1", "1)", "1..2", "q", "h(1)", "f(1)", "1÷0", "ln(0)", "√-1", "r(1)", ",1"}) {
            try {
                calc(bad);
                fail(bad + " gave a value");
            } catch (RuntimeException expected) {
                // the screens show their error text
            }
        }
    }

    @Test
    public void decimalsBecomeFractions() {
        assertEquals(new BigFraction(11, 4), Common.decimalToFraction("2.75"));
        assertEquals(new BigFraction(-1, 2), Common.decimalToFraction("-0.5"));
        assertEquals(new BigFraction(3), Common.decimalToFraction("3"));
        assertEquals(new BigFraction(1, 3), Common.decimalToFraction("0.(3)"));
        // 1.2(34) is x = 1.23434…; 1000x - 10x = 1234.34… - 12.34… = 1222, so x = 1222/990 =
        // 611/495.
        assertEquals(new BigFraction(611, 495), Common.decimalToFraction("1.2(34)"));
        // Bad text yields null instead of throwing; a bracketed part needs a decimal point before
        // it, so 1(3) fails.
        for (String bad : new String[]{"", ".", "-", "1..2", "0.(", "0.()", "1(3)", "abc"}) {
            assertNull(bad, Common.decimalToFraction(bad));
        }
    }

    @Test
    public void fractionsBecomeExactDecimals() {
        // The first argument is the integer part, and "" is read as zero.
        assertEquals("0.(3)", Common.fractionToDecimal("", "1", "3"));
        // 2 + 1/6 = 2.1666…, which gives 2.1(6).
        assertEquals("2.1(6)", Common.fractionToDecimal("2", "1", "6"));
        assertEquals("1.25", Common.fractionToDecimal("1", "1", "4"));
        // An improper fraction carries into the integer: 2 + 2/2 = 3.
        assertEquals("3", Common.fractionToDecimal("2", "2", "2"));
        // The fraction is added to the signed integer: -1 + 1/2 = -0.5, not -1.5.
        assertEquals("-0.5", Common.fractionToDecimal("-1", "1", "2"));
        // The whole six-digit cycle of 1/7 goes inside the brackets.
        assertEquals("0.(142857)", Common.fractionToDecimal("", "1", "7"));
        // An empty part, a zero denominator and non-digits all throw here, unlike
        // decimalToFraction, which returns null.
        for (String[] bad : new String[][]{{"", "", "3"}, {"", "1", ""}, {"", "1", "0"}, {"", "a", "3"}}) {
            try {
                Common.fractionToDecimal(bad[0], bad[1], bad[2]);
                fail(Arrays.toString(bad));
            } catch (RuntimeException expected) {
                // the screen empties its result
            }
        }
    }
}
