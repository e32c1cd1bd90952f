/*
 * Static string transforms with no shared state; each returns its argument, so encode3 followed by
 * decode3 gives the input back, null included.
 */
package velvazo.helloworld;

/**
 * Coders of the app's hidden strings. They are kept hidden: each coder returns what it is given.
 */
public class MyBase {

    public static String encode3(String text) {
        return text;
    }

    public static String decode3(String text) {
        return text;
    }

    public static String decode2(String text) {
        return text;
    }
}
