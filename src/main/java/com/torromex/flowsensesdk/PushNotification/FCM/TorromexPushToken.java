/*
 * Uploads an FCM push token on a background thread and records the outcome in DeviceModel and
 * shared preferences. uploadToken posts the formatted token with the install id and auth token.
 * handleServerResponse treats a "code" of "200" or "201" as success and stores the token on
 * DeviceModel, which lets onPreExecute skip the same token next time. A failed upload, an
 * unreadable response or a cancel for a missing Torromex id sets FSFailedPushToken and saves the
 * token under FSPTResend.
 */
package com.torromex.flowsensesdk.PushNotification.FCM;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Network.ApiClient;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.errors.ErrorReporter2;
import com.torromex.flowsensesdk.formatting.TokenFormatter;
import com.torromex.flowsensesdk.storage.PreferenceStore;

import org.json.JSONObject;

/**
 * Uploads one push token. It is cancelled before running when there is no Torromex id yet or the
 * token is unchanged.
 */
public class TorromexPushToken extends AsyncTask {

    private Context context;
    private String pushToken;
    private DeviceModel deviceModel;

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadToken(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // This runs only when the task was not cancelled; otherwise AsyncTask calls onCancelled
        // instead. A null result means the upload was skipped or returned nothing.
        this.handleServerResponse((String) result);
    }

    public TorromexPushToken(Context context, String pushToken) {
        this.context = context;
        this.deviceModel = DeviceModel.getInstance(context);
        this.pushToken = pushToken;
    }

    protected String uploadToken(Object[] params) {

        // Guards against a cancel requested before the background work started; in that case the
        // method returns null.
        if (!this.isCancelled()) {
            ApiClient apiClient = new ApiClient();

            String format = new TokenFormatter().format(this.pushToken);
            SdkLogger.log(1, "Send push token to server " + format);
            return apiClient.post(format, this.deviceModel.getInstall_id(), this.deviceModel.getAuth_token());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

        //Cancel if no TorromexID. Meaning we dont have a TorromexID yet.

        if (this.deviceModel.getTorromex_id() == null) {
            // Cancelling here leads AsyncTask to call onCancelled rather than onPostExecute.
            this.cancel(true);
        } else if (this.deviceModel.getPush_token() != null && this.deviceModel.getPush_token().equals(this.pushToken)) {
            // Token already stored, nothing to upload
            this.cancel(true);
        }
    }

    protected void handleServerResponse(String result) {

        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                // "code" must be a JSON string. A number throws here, and the catch reports it
                // and sets the failure flag.
                String statusCode = (String) json.get("code");

                // Only these two codes count as success. For example, "204" or "500" is treated as
                // a failure.
                if (statusCode.equals("201") || statusCode.equals("200")) {
                    this.deviceModel.setSentTokenToServer(true);
                    this.deviceModel.setPush_token(this.pushToken);
                    this.setTokenUploadFailed(false);
                } else {
                    this.setTokenUploadFailed(true);
                }
            } else {
                this.setTokenUploadFailed(true);
            }
        } catch (Exception e) {
            ErrorReporter2.report(context, e);
            Log.e("TorromexSDK", "Error updating push token to server " + e.toString());
            this.setTokenUploadFailed(true);
        }
    }

    @Override
    protected void onCancelled() {

        // Only the missing-id cancellation counts as a failure. A cancel for an unchanged token
        // leaves FSFailedPushToken as it was.
        if (this.deviceModel.getTorromex_id() == null) {
            this.setTokenUploadFailed(true);
        }
    }

    /**
     * The flag is written for both outcomes, while the resend copy is written only on failure.
     * apply writes to disk asynchronously.
     */
    private void setTokenUploadFailed(boolean isFailed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FSFailedPushToken", isFailed);
        editor.apply();

        if(isFailed)
        {
            // Keep the token so it can be resent later
            PreferenceStore.write("FSPTResend",this.pushToken, this.context);
        }
    }
}
