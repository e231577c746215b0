package digital.tail.sdk.tail_mobile_sdk;

import android.app.job.JobParameters;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The send job (TailDMP.JOB_ID_SENDURL, every send interval): posts the queued data items (rows
 * with user_id 91553: collected items, beacon sightings, tag changes) of an opted-in user to the
 * endpoint as a JSON array, and removes them from the queue once the endpoint took them (a 2xx
 * answer). Without a connection (Wi-Fi, when the user asked for Wi-Fi only), or on any failure,
 * they stay queued for the next run.
 */
@Keep
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TailDMPSendDataJobService extends TailDMPJobService {

    /**
     * Columns that stay on the device, as in the all-data send.
     */
    public static final List<String> NOT_SENT = Arrays.asList("rowid", "user_id", "userHashCPF", "userHashTel",
            "userHashEmail", "updateCollectJobTime", "updateSendJobTime", "optin", "sendDataWifiOnly",
            "beaconEnabled", "configData", "timeToLive", "wifiToScan");

    {
        classNameHash = -1700449125;
    }

    private static boolean connected(Context context, boolean wifiOnly) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.isConnected() && (!wifiOnly || active.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Sends the queue now, on the calling thread. Returns whether the queue is done with: sent, or
     * empty, or the user opted out; false when it is kept to send later.
     */
    public boolean sendQueuedData(Context context, TailDMPDeviceMapping deviceMap) {
        HttpURLConnection urlConnection = null;
        try {
            SQLiteDatabase db = TailDMPDb.getInstance(context).getdatabase();
            Map<String, String> user = new HashMap<>();
            Cursor c = db.rawQuery("SELECT accountID, optin, sendDataWifiOnly FROM tailtargetdata WHERE user_id = 9999;", null);
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    user.put(c.getColumnName(i), c.getString(i));
                }
            }
            c.close();
            if (!"1".equals(user.get("optin")) || user.get("accountID") == null || user.get("accountID").isEmpty()) {
                Log.e(TAG, "To send data the User must be opt in and have an accountID");
                return true;
            }

            List<Map<String, String>> items = new ArrayList<>();
            List<String> rowids = new ArrayList<>();
            c = db.rawQuery("SELECT rowid, * FROM tailtargetdata WHERE user_id = 91553 ORDER BY lastRequest ASC", null);
            while (c.moveToNext()) {
                Map<String, String> item = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String value = c.getString(i);
                    if (value != null && !value.isEmpty() && !NOT_SENT.contains(c.getColumnName(i))) {
                        item.put(c.getColumnName(i), value);
                    }
                }
                rowids.add(c.getString(0));
                items.add(item);
            }
            c.close();
            if (items.isEmpty()) {
                return true;
            }
            if (!connected(context, "1".equals(user.get("sendDataWifiOnly")))) {
                Log.e(TAG, "We can't send data to server. No connection available");
                return false;
            }

            URL url = new URL(deviceMap.getEndPointURL() + "?v=3&accountID=" + Uri.encode(user.get("accountID")));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            OutputStream os = urlConnection.getOutputStream();
            os.write(new Gson().toJson(items).getBytes("UTF-8"));
            os.close();
            int code = urlConnection.getResponseCode();
            if (code / 100 != 2) {
                Log.e(TAG, "The endpoint answered " + code + ", the data is kept to send later");
                return false;
            }
            db.delete("tailtargetdata", "user_id = 91553 AND rowid IN (" + TextUtils.join(",", rowids) + ")", null);
            return true;
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
            return false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        try {
            final TailDMPDeviceMapping deviceMap = getTailDMP().deviceMapping;
            final Context context = getApplicationContext();
            asyncOperation = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return sendQueuedData(context, deviceMap);
                }

                @Override
                protected void onPostExecute(Boolean done) {
                    jobFinished(params, !done);
                }
            }.execute();
            return true;
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, getApplicationContext());
            return false;
        }
    }
}
