package com.torromex.flowsensesdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * The SDK's own preference file, for its ids and tokens. The SDK's earlier versions kept them in the app's default
 * preferences: initialize copies those (the "FS" string values the store doesn't hold yet) over on an SDK upgrade.
 * The application context of the first call is kept for the SDK classes called without one (ApiClient).
 */
public final class PreferenceStore {

    public static final String FILE = "TorromexSDK";

    private static Context sContext;

    private PreferenceStore() {
    }

    private static SharedPreferences prefs(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The application context the store was first used with, or null before any use. */
    public static Context getContext() {
        return sContext;
    }

    public static void initialize(Context context) {
        SharedPreferences store = prefs(context);
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(context).getAll().entrySet()) {
            if (entry.getKey().startsWith("FS") && entry.getValue() instanceof String && !store.contains(entry.getKey())) {
                editor.putString(entry.getKey(), (String) entry.getValue());
            }
        }
        editor.apply();
    }

    public static String getString(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String read(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    public static void write(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static void put(String key, String value, Context context) {
        putString(key, value, context);
    }
}
