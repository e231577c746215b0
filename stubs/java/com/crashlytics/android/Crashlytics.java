// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics kit of Fabric, which no registry serves):
// the members UOLFabricManager calls. Logs, exceptions and keys are written to the device log once
// Fabric was started; nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void log(final String msg) {
        if (Fabric.isInitialized()) {
            Log.i(TAG, msg);
        }
    }

    public static void logException(final Throwable throwable) {
        if (Fabric.isInitialized()) {
            Log.w(TAG, "Non-fatal", throwable);
        }
    }

    public static void setString(final String key, final String value) {
        if (Fabric.isInitialized()) {
            Log.i(TAG, key + " = " + value);
        }
    }
}
