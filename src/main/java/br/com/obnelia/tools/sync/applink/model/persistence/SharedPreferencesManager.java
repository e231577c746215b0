/*
 * Reads and writes boolean flags in one private SharedPreferences file that every caller shares.
 * Each call looks the file up again from the given Context, so this class keeps no state of its
 * own.
 */
package br.com.obnelia.tools.sync.applink.model.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages a SharedPreferences on file. It containes useful methods for managing preferences.
 */
public final class SharedPreferencesManager {

    private static final String DEFAULT_SHARED_PREFERENCES_NAME = "UOL_SYNC_APPLINK_SHARED_PREFERENCES";

    private SharedPreferencesManager() {}

    /**
     * Gets a boolean value.
     *
     */
    public static boolean readPreferenceBoolean(Context context, String attribute, boolean defaultValue) {
        // Returns defaultValue when the key has never been written.
        return getSharedPreferences(context).getBoolean(attribute, defaultValue);
    }

    /**
     * Writes a boolean value.
     */
    public static void writePreferenceBoolean(Context context, String attribute, boolean value) {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferencesEditor(context);

        sharedPreferencesEditor.putBoolean(attribute, value);
        // commit() writes to disk synchronously before returning, so a later read in this process
        // sees the new value.
        sharedPreferencesEditor.commit();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(DEFAULT_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        return getSharedPreferences(context).edit();
    }
}
