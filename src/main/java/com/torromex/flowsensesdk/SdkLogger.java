package com.torromex.flowsensesdk;

import android.util.Log;

/**
 * The SDK's log, under the TorromexSDK tag: level 1 is debug, 2 information, 3 and above errors.
 */
public final class SdkLogger {

    public static final String TAG = "TorromexSDK";

    private SdkLogger() {
    }

    public static void log(int level, String message) {
        if (level <= 1) {
            Log.d(TAG, String.valueOf(message));
        } else if (level == 2) {
            Log.i(TAG, String.valueOf(message));
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
