package digital.tail.sdk.tail_mobile_sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Applies the configuration the endpoint answers to a config request (TAsyncSendALLJSON with
 * updateSDK): the document is kept in configData, and its known entries set the main row:
 * "timeToLive" (milliseconds the configuration holds: no new one is taken before then),
 * "wifiToScan" (the networks to record with a beacon, comma-separated), "beaconEnabled",
 * "updateCollectJobTime" and "updateSendJobTime". Returns "success" when the row was written.
 */
@Keep
public class TAsyncProcessConfig extends AsyncTask<Object, Void, String> {

    public static final String[] CONFIG_FIELDS = {"wifiToScan", "beaconEnabled", "updateCollectJobTime", "updateSendJobTime"};

    public int classNameHash = -2005916417;
    public String config;
    public SQLiteDatabase db;
    public final WeakReference<Context> context;

    public TAsyncProcessConfig(String config, SQLiteDatabase db, Context context) {
        this.config = config;
        this.db = db;
        this.context = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public String doInBackground(Object... params) {
        try {
            ContentValues values = new ContentValues();
            values.put("configData", config.trim());
            JsonElement document = JsonParser.parseString(config);
            if (document.isJsonObject()) {
                JsonObject object = document.getAsJsonObject();
                if (object.has("timeToLive")) {
                    values.put("timeToLive", "" + (new Date().getTime() + object.get("timeToLive").getAsLong()));
                }
                for (String field : CONFIG_FIELDS) {
                    if (object.has(field) && object.get(field).isJsonPrimitive()) {
                        values.put(field, object.get(field).getAsString());
                    }
                }
            }
            if (db.update("tailtargetdata", values, "user_id = 9999", null) == 1) {
                return "success";
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
        }
        return "not-success";
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
