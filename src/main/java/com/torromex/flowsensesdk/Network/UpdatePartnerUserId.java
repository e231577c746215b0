/*
 * Sends a partner user id to the server for this device and records whether that worked.
 * onPreExecute cancels in two cases: when the device has no Torromex id, which it marks as a
 * failure, or when DeviceModel already holds the same id, which leaves the stored flags untouched.
 * The background step posts the id as form data. handleResponse accepts a JSON "code" of "200" or
 * "201", saves the id in DeviceModel and clears the failure flag; it treats every other outcome as
 * a failure and keeps the id for resending.
 */
package com.torromex.flowsensesdk.Network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.forms.FormBuilder;
import com.torromex.flowsensesdk.storage.PreferenceStore;

import org.json.JSONObject;

/**
 * Update the partner user ID for this device on the Torromex Server
 */

public class UpdatePartnerUserId extends AsyncTask {

    private Context context;
    private String partnerUserId;
    private DeviceModel deviceModel;
    private boolean failed = false;

    public UpdatePartnerUserId(Context context, final String partner_user_id){
        this.context = context;
        this.deviceModel = DeviceModel.getInstance(context);
        this.partnerUserId = partner_user_id;
    }

    @Override
    protected void onPreExecute() {
        if(this.deviceModel.getTorromex_id() == null){
            // Stored before cancelling so the id is kept under the resend key even though nothing
            // is sent.
            storeFailure(true);
            failed = true;
            cancel(true);
        } else if(this.deviceModel.getPartner_user_id().equals(partnerUserId)){
            cancel(true);
        }
    }

    @Override
    protected String doInBackground(Object... params){
        if(!isCancelled()){
            ApiClient apiClient= new ApiClient();
            String formData = new FormBuilder().add("partner_user_id", partnerUserId);
            SdkLogger.log(1, "Partner User ID " + formData);
            return apiClient.updatePartnerUserId(formData, deviceModel.getInstall_id(), deviceModel.getAuth_token());
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result){
        // Runs only when the task was not cancelled; a null result from the request counts as a
        // failure.
        handleResponse((String) result);
    }

    @Override
    protected void onCancelled(){
    }

    /**
     * Parse the response from the server
     */
    protected void handleResponse(String response){
        SdkLogger.log(1, String.valueOf(response));
        try {
            if(response != null) {
                final JSONObject jObject = new JSONObject(response);
                // The cast requires the code as a JSON string: {"code":"201"} succeeds, while a
                // numeric {"code":201} throws ClassCastException and ends in the catch as a
                // failure.
                String responseCode = (String) jObject.get("code");
                if(responseCode.equals("201") || responseCode.equals("200")) {
                    deviceModel.setPartner_user_id(partnerUserId);
                    storeFailure(false);
                } else {
                    storeFailure(true);
                }
            } else {
                storeFailure(true);
            }
        }
        catch (Exception e){
            Log.e("TorromexSDK", e.toString());
            storeFailure(true);
        }
    }

    /**
     * Save whether the update failed to the preferences; on failure keep the ID for resending
     * @param failure is whether updating the partnerUserID failed
     */
    private void storeFailure(boolean failure){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FSFailedPartnerUserID", failure);
        editor.apply();
        // On success the flag becomes false, but an earlier resend entry is left as it was.
        if(failure)
            PreferenceStore.put("FSPUIDResend", partnerUserId, context);
    }

}
