package br.veltaren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text by pattern.
 */
public final class DateUtils {

    private static final Locale PT_BR = new Locale("pt", "BR");

    private DateUtils() {
    }

    /**
     * The date the text holds in the pattern, null when it doesn't.
     */
    public static Date toDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, PT_BR).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String toString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, PT_BR).format(date);
    }

    /**
     * The current time in the pattern.
     */
    public static String getDate(String pattern) {
        return toString(new Date(), pattern);
    }
}
