package br.veltaren.utils;

/**
 * Numbers from text.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The integer the text holds, null when it holds none.
     */
    public static Integer getInteger(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
