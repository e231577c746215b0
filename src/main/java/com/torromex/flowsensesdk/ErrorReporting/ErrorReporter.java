package com.torromex.flowsensesdk.ErrorReporting;

import android.os.AsyncTask;
import android.util.Log;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Network.ApiClient;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.forms.FormBuilder;

/**
 * Sends the SDK's errors to the Torromex server ("errors"), once initialized with a config (the SDK does that when
 * the server allows error reports).
 */
public class ErrorReporter {

    public static final String PATH = "errors";

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private volatile ErrorReportConfig config;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public static void init(ErrorReporter reporter, ErrorReportConfig config) {
        reporter.config = config;
    }

    public void report(final Throwable error) {
        final ErrorReportConfig current = config;
        if (current == null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DeviceModel device = DeviceModel.getInstance(current.context);
                FormBuilder form = new FormBuilder();
                form.add("app_name", device.getApp_name());
                form.add("sdk_version", device.getSdk_version());
                form.add("error", String.valueOf(error));
                String answer = new ApiClient().postForm(current.context, PATH,
                        form.add("stack", Log.getStackTraceString(error)), device.getInstall_id(), device.getAuth_token());
                if (answer == null) {
                    SdkLogger.log(3, "Could not report " + error);
                }
            }
        });
    }
}
