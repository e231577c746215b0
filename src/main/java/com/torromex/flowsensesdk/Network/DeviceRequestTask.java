package com.torromex.flowsensesdk.Network;

import android.content.Context;
import android.os.AsyncTask;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.SdkLogger;

/**
 * A form posted to the Torromex server for the registered device (nothing is sent before the device has its Torromex
 * id); onAnswer gets the server's answer, null when it couldn't be reached.
 */
abstract class DeviceRequestTask extends AsyncTask<Object, Void, String> {

    final Context context;
    final DeviceModel deviceModel;
    private final String path;

    DeviceRequestTask(Context context, String path) {
        this.context = context.getApplicationContext();
        this.deviceModel = DeviceModel.getInstance(context);
        this.path = path;
    }

    abstract String form();

    void onAnswer(String answer) {
        SdkLogger.log(1, path + (ApiClient.isSuccess(answer) ? " done" : " failed: " + answer));
    }

    @Override
    protected void onPreExecute() {
        if (deviceModel.getTorromex_id() == null) {
            cancel(true);
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        if (isCancelled()) {
            return null;
        }
        return new ApiClient().postForm(context, path, form(), deviceModel.getInstall_id(), deviceModel.getAuth_token());
    }

    @Override
    protected void onPostExecute(String answer) {
        onAnswer(answer);
    }
}
