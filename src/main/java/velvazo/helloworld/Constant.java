package velvazo.helloworld;

import java.text.SimpleDateFormat;

public class Constant {

    /** Time stamp of stored records: texts, calculation history. */
    public static final SimpleDateFormat standardDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /** Theme values in ThemeActivity's gallery order. */
    public static final int[] THEME_ARRAY = {0, 1, 2, 3, 4, 5, 6, 7, 8};

    /** Flag of each R.array.currency_codes entry, in the same order. */
    public static final int[] FLAG_IDS = {
            R.drawable.flag_usd, R.drawable.flag_eur, R.drawable.flag_cny, R.drawable.flag_jpy,
            R.drawable.flag_gbp, R.drawable.flag_hkd, R.drawable.flag_aud, R.drawable.flag_cad,
            R.drawable.flag_chf, R.drawable.flag_krw};

    /** Formulas of the statistics rows, in StatisticsActivity's order. */
    public static final String[] STATISTICS_EQUATION_ARRAY = {
            "n", "Σx", "x̄ = Σx / n", "σ² = Σ(x - x̄)² / n", "σ = √σ²",
            "Σ|x - x̄| / n", "max(x)", "min(x)"};
}
