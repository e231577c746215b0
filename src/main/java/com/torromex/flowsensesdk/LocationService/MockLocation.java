package com.torromex.flowsensesdk.LocationService;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores the FSAllowMockLocation switch. It defaults to false, so mocked fixes and fixes at or
 * above 5500 m altitude are not recorded unless it is set.
 */
public class MockLocation {

    public static boolean isAllowed(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("FSAllowMockLocation", false);
    }

    public static void setAllowed(Context context, boolean status) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("FSAllowMockLocation", status);
        editor.apply();
    }
}
