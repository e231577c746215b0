package br.com.obnelia.tools.base.model.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to typed values of the application's default {@link SharedPreferences}, the same
 * file that {@link PreferenceManager#getDefaultSharedPreferences(Context)} gives the other
 * persistence classes of the app.
 */
public final class SharedPreferencesManager {

    private SharedPreferencesManager() {}

    /**
     * Reads a boolean value.
     *
     * @param context      Context used to reach the preferences.
     * @param key          Key of the preference.
     * @param defaultValue Value returned when the key was never written.
     * @return the stored value, or defaultValue.
     */
    public static boolean readPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Reads a boolean value; false when the key was never written.
     */
    public static boolean readPreferenceBoolean(Context context, String key) {
        return readPreferenceBoolean(context, key, false);
    }

    /**
     * Writes a boolean value.
     */
    public static void writePreferenceBoolean(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reads a String value.
     *
     * @param defaultValue Value returned when the key was never written; may be null.
     */
    public static String readPreferenceString(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Writes a String value. A null value removes the key.
     */
    public static void writePreferenceString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Reads an int value; 0 when the key was never written.
     */
    public static int readPreferenceInt(Context context, String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    /**
     * Writes an int value.
     */
    public static void writePreferenceInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Tells whether the key holds a value, which separates "never written" from a stored value
     * equal to the default of the read methods.
     */
    public static boolean hasPreference(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    /**
     * Removes the key, so it reads as never written again.
     */
    public static void removePreference(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    /**
     * apply() updates the in-memory copy at once, so a read right after a write or a removal
     * sees it; the disk write happens in the background.
     */
    @SuppressWarnings("deprecation")
    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
