package br.com.obnelia.tools.base.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts dates to and from text with a pattern of {@link SimpleDateFormat}. Each call builds
 * its own formatter, so the methods can be called from any thread.
 */
public final class UtilsDate {

    public static final String LOG_TAG = UtilsDate.class.getSimpleName();

    private UtilsDate() {}

    /**
     * Parses a date written in the device's default time zone.
     *
     * @see #parseDate(String, Locale, String, String)
     */
    public static Date parseDate(String date, Locale locale, String pattern) {
        return parseDate(date, locale, pattern, null);
    }

    /**
     * Parses a date. A zone written in the text itself (pattern letter z or Z) wins over
     * timeZoneId. For example, "20240115103000" with pattern "yyyyMMddHHmmss" in
     * "America/Sao_Paulo" gives 15 January 2024, 13:30 UTC.
     *
     * @param date       Text to parse.
     * @param locale     Locale of the month and day names in the text.
     * @param pattern    Pattern of {@link SimpleDateFormat}.
     * @param timeZoneId Id of the zone the text is written in; null for the device's default.
     * @return the date, or null when date is null or does not match the pattern.
     */
    public static Date parseDate(String date, Locale locale, String pattern, String timeZoneId) {
        Date result = null;

        if (date != null) {
            try {
                result = createFormat(locale, pattern, timeZoneId).parse(date);
            } catch (ParseException exception) {
                Log.e(LOG_TAG, "Erro ao converter a data \"" + date + "\" com o formato " + pattern + ".");
            }
        }
        return result;
    }

    /**
     * Formats a date; the inverse of {@link #parseDate(String, Locale, String, String)} for the
     * same locale, pattern and zone.
     *
     * @param date       Date to format; must not be null.
     * @param locale     Locale of the month and day names.
     * @param pattern    Pattern of {@link SimpleDateFormat}.
     * @param timeZoneId Id of the zone to write the date in; null for the device's default.
     * @return the formatted text.
     */
    public static String formatDate(Date date, Locale locale, String pattern, String timeZoneId) {
        return createFormat(locale, pattern, timeZoneId).format(date);
    }

    private static SimpleDateFormat createFormat(Locale locale, String pattern, String timeZoneId) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        if (timeZoneId != null) {
            format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
        return format;
    }
}
