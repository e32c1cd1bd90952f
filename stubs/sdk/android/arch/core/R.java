package android.arch.core;

/**
 * Stand-in for the decoder of the pay screen's hidden strings and ids. It decodes nothing: the
 * table is empty, so every string is "" and every id key is 0.
 */
public final class R {
    private R() {
    }

    public static String _۟ۧۘۗ_2(short[] table, int start, int length, int key) {
        return "";
    }

    public static int _۟ۧۘۗ_3(String key) {
        return 0;
    }
}
