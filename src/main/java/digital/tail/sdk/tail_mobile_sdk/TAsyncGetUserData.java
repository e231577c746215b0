/*
 * Loads the user record from the tailtargetdata table (user_id 9999) into a TailDMPData object in
 * the background, using the database handed to the constructor. Each column read fills the
 * matching field as a string. On failure the cursor is closed, the error is logged, and the object
 * is returned as filled so far.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.annotation.Keep;

/**
 * Class created to extract from the SQLite Database of Tail SDK
 * the data of the user in a more comfortable way
 */
@Keep
public class TAsyncGetUserData extends AsyncTask<Object, Void, TailDMPData> {

    public static final String TAG = "TAIL-SDK";
    public int classNameHash;
    /**
     * Supplied by the caller and used directly; the task neither opens nor closes it. If it is
     * null, rawQuery throws, the error is logged and an empty TailDMPData is returned.
     */
    public SQLiteDatabase db;

    public TAsyncGetUserData(SQLiteDatabase db) {
        this.classNameHash = 579161059;
        this.db = db;
    }

    private boolean hasDB() {
        return (this.db != null);
    }

    @Override
    public TailDMPData doInBackground(Object... params) {
        TailDMPData tailDMPData = new TailDMPData();
        Cursor c = null;
        try {
            // If several rows match, each pass overwrites the fields, so the last row wins; with
            // no row the object keeps its initial values.
            c = db.rawQuery(
                    "SELECT * FROM tailtargetdata WHERE user_id = 9999;", null);

            if (c.moveToFirst()) {
                do {

                    tailDMPData.apiVersion = c
                            .getString(c.getColumnIndex("apiVersion"));
                    tailDMPData.userHash = c.getString(c
                            .getColumnIndex("userHash"));
                    tailDMPData.userHashCPF = c.getString(c
                            .getColumnIndex("userHashCPF"));
                    tailDMPData.userHashTel = c.getString(c
                            .getColumnIndex("userHashTel"));
                    tailDMPData.userHashEmail = c.getString(c
                            .getColumnIndex("userHashEmail"));
                    tailDMPData.advertisingId = c.getString(c
                            .getColumnIndex("advertisingId"));
                    tailDMPData.tags = c.getString(c.getColumnIndex("tags"));
                    tailDMPData.latitude = c.getString(c
                            .getColumnIndex("latitude"));
                    tailDMPData.longitude = c.getString(c
                            .getColumnIndex("longitude"));
                    tailDMPData.language = c.getString(c
                            .getColumnIndex("language"));
                    tailDMPData.timezone = c.getString(c
                            .getColumnIndex("timezone"));
                    tailDMPData.os = c.getString(c.getColumnIndex("os"));
                    tailDMPData.device = c.getString(c
                            .getColumnIndex("device"));
                    // Column and field names differ here and at lastRequest: column manufacturer
                    // fills manufacture, and lastRequest fills lastrequest.
                    tailDMPData.manufacture = c.getString(c
                            .getColumnIndex("manufacturer"));
                    tailDMPData.model = c.getString(c.getColumnIndex("model"));
                    tailDMPData.hardware = c.getString(c
                            .getColumnIndex("hardware"));
                    tailDMPData.brand = c.getString(c.getColumnIndex("brand"));
                    tailDMPData.product = c.getString(c
                            .getColumnIndex("product"));
                    tailDMPData.apps = c.getString(c.getColumnIndex("apps"));
                    tailDMPData.carrierName = c.getString(c
                            .getColumnIndex("carrierName"));
                    tailDMPData.lastrequest = c.getString(c
                            .getColumnIndex("lastRequest"));
                    tailDMPData.accountID = c.getString(c
                            .getColumnIndex("accountID"));
                    tailDMPData.currentApp = c.getString(c
                            .getColumnIndex("currentApp"));
                    tailDMPData.activity = c.getString(c
                            .getColumnIndex("activity"));
                    tailDMPData.updateCollectJobTime = c.getString(c
                            .getColumnIndex("updateCollectJobTime"));
                    tailDMPData.updateSendJobTime = c.getString(c
                            .getColumnIndex("updateSendJobTime"));
                    tailDMPData.tailSDKVersion = c.getString(c
                            .getColumnIndex("tailSDKVersion"));
                    tailDMPData.sendDataWifiOnly = c.getString(c
                            .getColumnIndex("sendDataWifiOnly"));
                    tailDMPData.optin = c.getString(c
                            .getColumnIndex("optin"));
                    tailDMPData.beaconID = c.getString(c
                            .getColumnIndex("beaconID"));
                    tailDMPData.beaconEnabled = c.getString(c
                            .getColumnIndex("beaconEnabled"));
                    tailDMPData.ssid = c.getString(c.getColumnIndex("ssid"));
                    tailDMPData.bssid = c.getString(c.getColumnIndex("bssid"));
                    tailDMPData.capabilities = c.getString(c.getColumnIndex("capabilities"));
                    tailDMPData.levels = c.getString(c.getColumnIndex("levels"));
                    tailDMPData.frequency = c.getString(c.getColumnIndex("frequency"));
                } while (c.moveToNext());
            }
            // Closed here on success; the catch closes it when an exception arrives after the
            // query returned a cursor.
            c.close();

        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            // No context is passed to the logger, since this task only holds a database.
            TailDMPLogger.setMessage(e, classNameHash, null);
        }

        return tailDMPData;
    }

    @Override
    public void onPostExecute(TailDMPData result) {
        // Adds nothing to the base behaviour; the result reaches callers through AsyncTask.get()
        // or a subclass override.
        super.onPostExecute(result);
    }
}
