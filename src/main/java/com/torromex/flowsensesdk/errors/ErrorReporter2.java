package com.torromex.flowsensesdk.errors;

import android.content.Context;
import android.util.Log;

import com.torromex.flowsensesdk.ErrorReporting.ErrorReporter;
import com.torromex.flowsensesdk.Model.DeviceModel;

/**
 * Logs an error the SDK caught and hands it to the ErrorReporter while sending errors is allowed.
 */
public final class ErrorReporter2 {

    private ErrorReporter2() {
    }

    public static void report(Context context, Exception exception) {
        Log.e("TorromexSDK", "Error: " + exception, exception);
        if (context != null && DeviceModel.getInstance(context).shouldSendErrors()) {
            ErrorReporter.getInstance().report(exception);
        }
    }
}
