package digital.tail.sdk.tail_mobile_sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one log message (TAsyncGenerateLogToSend) to the log endpoint, {endpoint}/logs. Once the
 * endpoint took it (a 2xx answer) the stored errors it carries, allHashes (comma-separated
 * errorHashIds), are deleted; on any failure they stay in tailtargeterror for the next run.
 * Returns "success" or "not-success".
 */
@Keep
public class TAsyncSendLogsJSON extends AsyncTask<String, Void, String> {

    public static final String TAG = "TAIL-SDK";
    public static final String LOGS_PATH = "/logs";
    public int classNameHash = -1267408317;
    public final WeakReference<Context> context;
    public String accountID;
    public String allHashes = "";

    public TAsyncSendLogsJSON(Context context, String accountID) {
        this.context = new WeakReference<>(context.getApplicationContext());
        this.accountID = accountID;
    }

    @Override
    public String doInBackground(String... messages) {
        HttpURLConnection urlConnection = null;
        try {
            Context c = context.get();
            URL url = new URL(TailDMP_Config.getEndpoint(c) + LOGS_PATH + "?accountID=" + Uri.encode(accountID));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            OutputStream os = urlConnection.getOutputStream();
            os.write(messages[0].getBytes("UTF-8"));
            os.close();

            int code = urlConnection.getResponseCode();
            if (code / 100 != 2) {
                Log.e(TAG, "The log endpoint answered " + code + ", the logs are kept to send later");
                return "not-success";
            }
            SQLiteDatabase db = TailDMPDb.getInstance(c).getdatabase();
            for (String hash : allHashes.split(",")) {
                db.delete("tailtargeterror", "errorHashId = ?", new String[]{hash});
            }
            return "success";
        } catch (Exception e) {
            // Not stored as an error: a log that can't be sent would only add to the logs.
            Log.e(TAG, "Unable to send the logs, they are kept to send later: " + e.getMessage());
            return "not-success";
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
