package com.torromex.flowsensesdk.Network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.PushNotification.FCM.TorromexPushToken;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.forms.FormBuilder;
import com.torromex.flowsensesdk.storage.PreferenceStore;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Registers the device with the Torromex server under a new install id. The answer names the device's Torromex id
 * (and the partner's); once registered, the push token and partner user id that failed to go up before are resent.
 */
public class RegisterDeviceTask extends AsyncTask<Object, Void, String> {

    private final Context context;
    private final DeviceModel deviceModel;

    public RegisterDeviceTask(Context context) {
        this.context = context.getApplicationContext();
        this.deviceModel = DeviceModel.getInstance(context);
    }

    /** The device's fields, as the register and sync calls send them. */
    static String deviceForm(DeviceModel deviceModel) {
        FormBuilder form = new FormBuilder();
        form.add("install_id", deviceModel.getInstall_id());
        form.add("app_name", deviceModel.getApp_name());
        form.add("os_model", deviceModel.getOs_model());
        form.add("os_version", String.valueOf(deviceModel.getOs_version()));
        return form.add("sdk_version", deviceModel.getSdk_version());
    }

    @Override
    protected void onPreExecute() {
        if (deviceModel.getInstall_id() == null) {
            deviceModel.setInstall_id(UUID.randomUUID().toString());
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        return new ApiClient().postForm(context, ApiClient.DEVICES, deviceForm(deviceModel),
                deviceModel.getInstall_id(), deviceModel.getAuth_token());
    }

    @Override
    protected void onPostExecute(String answer) {
        if (!ApiClient.isSuccess(answer)) {
            SdkLogger.log(3, "Device registration failed: " + answer);
            return;
        }
        try {
            JSONObject json = new JSONObject(answer);
            deviceModel.setTorromex_id(json.getString("torromex_id"));
            if (json.has("partner_id")) {
                deviceModel.setPartner_id(json.getString("partner_id"));
            }
            deviceModel.setSdk_version(deviceModel.getSdk_version());
        } catch (Exception e) {
            SdkLogger.log(3, "Invalid registration answer: " + e);
            return;
        }
        SdkLogger.log(1, "Registered, Torromex ID is " + deviceModel.getTorromex_id());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String pushToken = PreferenceStore.read("FSPTResend", null, context);
        if (prefs.getBoolean("FSFailedPushToken", false) && pushToken != null) {
            new TorromexPushToken(context, pushToken).execute();
        }
        String partnerUserId = PreferenceStore.read("FSPUIDResend", null, context);
        if (prefs.getBoolean("FSFailedPartnerUserID", false) && partnerUserId != null) {
            new UpdatePartnerUserId(context, partnerUserId).execute();
        }
    }
}
