package digital.tail.sdk.tail_mobile_sdk;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Run when a send found no accountID stored: takes the account from the SDK's config again when
 * the device map has none, and saves the device map's device data and account into the main row.
 * Returns "success" when the row was written.
 */
@Keep
public class TAsyncReloadDevicemapAndSave extends AsyncTask<Object, Void, String> {

    public int classNameHash = 1779286394;
    public TailDMPDeviceMapping deviceMapping;
    public final WeakReference<Context> context;

    public TAsyncReloadDevicemapAndSave(TailDMPDeviceMapping deviceMapping, Context context) {
        this.deviceMapping = deviceMapping;
        this.context = new WeakReference<>(context.getApplicationContext());
    }

    private static void put(HashMap<String, String> data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }

    @Override
    public String doInBackground(Object... params) {
        try {
            TailDMPDeviceMapping dm = deviceMapping;
            if (!dm.hasMinimunData()) {
                TailDMP_Config config = new TailDMP_Config();
                config.initialize(context.get());
                dm.accountID = config.getAccountID();
            }
            HashMap<String, String> data = new HashMap<>();
            put(data, "accountID", dm.getAccountID());
            put(data, "apiVersion", dm.getApiVersion());
            put(data, "language", dm.getLanguage());
            put(data, "timezone", dm.getTimezone());
            put(data, "os", dm.getOs());
            put(data, "device", dm.getDevice());
            put(data, "brand", dm.getBrand());
            put(data, "model", dm.getModel());
            put(data, "product", dm.getProduct());
            put(data, "hardware", dm.getHardware());
            put(data, "manufacturer", dm.getManufacturer());
            put(data, "carrierName", dm.getCarrierName());
            put(data, "currentApp", dm.getCurrentApp());
            put(data, "advertisingId", dm.getAdvertisingId());
            return TailDMPDb.getInstance(context.get()).updateData(data) ? "success" : "not-success";
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
            return "not-success";
        }
    }
}
