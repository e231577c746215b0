package com.torromex.flowsensesdk.ErrorReporting;

import android.content.Context;

/**
 * What the error reports carry besides the error: the app they come from.
 */
public class ErrorReportConfig {

    final Context context;

    public ErrorReportConfig(Context context) {
        this.context = context.getApplicationContext();
    }
}
