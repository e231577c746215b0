package br.veltaren.utils;

/**
 * Null-safe text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * The text with its first letter in upper case; null stays null.
     */
    public static String capitalize(String s) {
        return isEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * The text padded on the left with the padding up to the size.
     */
    public static String leftPad(String s, int size, String pad) {
        StringBuilder b = new StringBuilder();
        while (b.length() + s.length() < size) {
            b.append(pad);
        }
        return b.substring(0, Math.max(0, size - s.length())) + s;
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
