package com.torromex.flowsensesdk.KeyValues;

import android.content.Context;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Network.ApiClient;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.forms.FormBuilder;
import com.torromex.flowsensesdk.storage.PreferenceStore;

import org.json.JSONObject;

/**
 * The partner's key-values of the device: set ones are kept until commitChanges (which blocks) has sent them to the
 * server ("devices/key_values"); they wait while the device isn't registered or the server can't be reached.
 */
public class KeyValuesManager {

    public static final String PATH = "devices/key_values";
    public static final String STORE_KEY = "FSPendingKeyValues";

    private final Context context;

    public KeyValuesManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private JSONObject pending() {
        try {
            return new JSONObject(PreferenceStore.getString(STORE_KEY, "{}", context));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public synchronized void setKeyValues(String key, String value) {
        JSONObject pending = pending();
        try {
            pending.put(key, value);
        } catch (Exception e) {
            SdkLogger.log(3, "Invalid key " + key);
        }
        PreferenceStore.putString(STORE_KEY, pending.toString(), context);
    }

    public synchronized void commitChanges() {
        JSONObject pending = pending();
        DeviceModel device = DeviceModel.getInstance(context);
        if (pending.length() == 0 || device.getTorromex_id() == null) {
            return;
        }
        String answer = new ApiClient().postForm(context, PATH, new FormBuilder().add("key_values", pending.toString()),
                device.getInstall_id(), device.getAuth_token());
        if (answer != null) {
            PreferenceStore.putString(STORE_KEY, "{}", context);
        }
    }
}
