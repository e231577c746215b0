/*
 * Reads every row of the tailtargeterror table in the background and turns each into a record
 * whose stacktrace is wrapped as Gson JSON. It packs those records into batches of up to
 * MAX_LOGS_PER_JSON. Each batch becomes one JSON array string plus a comma-joined list of its
 * error hash ids. onPostExecute then starts one TAsyncSendLogsJSON per batch, counting each in
 * totalMessages, which onTaskCompleted lowers again. Errors are passed to TailDMPLogger together
 * with classNameHash.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class created to send log generated do Tail
 * to remote server
 */
@Keep
public class TAsyncGenerateLogToSend extends AsyncTask<Object, Void, ArrayList> implements IOntaskcompleteListener {

    /**
     * Holds the application context weakly so a pending task does not keep it alive; get() can
     * return null once it is collected, and that value is passed on to the database helper, the
     * logger and each sender.
     */
    public final WeakReference<Context> context;
    public int classNameHash;
    public SQLiteDatabase db;

    public int MAX_LOGS_PER_JSON;
    /**
     * Number of sends started by onPostExecute and not yet reported back through onTaskCompleted;
     * it rises once per batch and falls once per completion.
     */
    public int totalMessages;
    public String accountID;

    public TAsyncGenerateLogToSend(Context context) {
        this.classNameHash = 83100010;
        this.MAX_LOGS_PER_JSON = 10;
        this.totalMessages = 0;
        this.accountID = "";
        this.context = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public void onTaskCompleted(String result) {
        this.totalMessages--;
    }

    @Override
    public ArrayList doInBackground(Object... params) {

        ArrayList<TailDMPJSONLogData> logToSend = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM tailtargeterror";

            TailDMPDb helper = TailDMPDb.getInstance(this.context.get());
            Cursor c = helper.getdatabase().rawQuery(selectQuery, null);

            ArrayList<TailDMPLogData> logDataList = new ArrayList<>();
            // Each row becomes one TailDMPLogData whose logJSON is the Gson form of a one-entry
            // map such as {"stacktrace":"..."}; the other columns are copied as they are.
            if (c.moveToFirst()) {
                do {

                    Map<String, String> map = new HashMap<>();
                    map.put("stacktrace", c.getString(c.getColumnIndex("stacktrace")));
                    TailDMPLogData tailDMPLogData = new TailDMPLogData();
                    tailDMPLogData.currentApp = c.getString(c.getColumnIndex("currentApp"));
                    tailDMPLogData.os = c.getString(c.getColumnIndex("os"));
                    tailDMPLogData.brand = c.getString(c.getColumnIndex("brand"));
                    tailDMPLogData.sdkVersion = c.getString(c.getColumnIndex("tailSDKVersion"));
                    tailDMPLogData.accountID = c.getString(c.getColumnIndex("accountID"));
                    tailDMPLogData.hashMessage = c.getString(c.getColumnIndex("errorHashId"));
                    // Overwritten for each row, so after the loop accountID holds the last row's
                    // value, which every sender receives.
                    this.accountID = c.getString(c.getColumnIndex("accountID"));
                    Gson gson = new Gson();
                    tailDMPLogData.logJSON = gson.toJson(map);
                    logDataList.add(tailDMPLogData);

                } while (c.moveToNext());
            }
            c.close();

            StringBuilder sb = new StringBuilder();
            StringBuilder sbh = new StringBuilder();

            // The modulo test closes a batch after every MAX_LOGS_PER_JSON rows, and the else-if
            // closes the remainder at the last row. With 23 rows and a limit of 10, batches end at
            // i = 9, 19 and 22, giving sizes 10, 10 and 3; with exactly 20 rows the last row takes
            // the modulo branch, so no empty batch is made.
            for (int i = 0, siz = logDataList.size(); i < siz; i++) {
                sb.append(logDataList.get(i).logJSON + ",");
                sbh.append(logDataList.get(i).hashMessage + ',');
                String finalLogToSend;
                String finalHashMessage;
                //MAX_LOGS_PER_JSON
                if ((i + 1) % MAX_LOGS_PER_JSON == 0) {
                    // Every appended item ends with a comma, so the last character is dropped:
                    // "{a},{b}," becomes "{a},{b}".
                    finalLogToSend = sb.toString().substring(0, sb.toString().length() - 1);
                    finalHashMessage = sbh.toString().substring(0, sbh.toString().length() - 1);

                    // The device and account fields of the envelope come from row i, the last row
                    // of the batch, so differing values in earlier rows of that batch do not
                    // appear.
                    String aux = "[{ " +
                            "\"messages\":" + "[" + finalLogToSend + "]," +
                            "\"currentApp\":\"" + logDataList.get(i).currentApp + "\"," +
                            "\"os\":\"" + logDataList.get(i).os + "\"," +
                            "\"brand\":\"" + logDataList.get(i).brand + "\"," +
                            "\"tailSDKVersion\":\"" + logDataList.get(i).sdkVersion + "\"," +
                            "\"accountID\":\"" + logDataList.get(i).accountID + "\"}]";
                    TailDMPJSONLogData tailDMPLogData = new TailDMPJSONLogData();
                    tailDMPLogData.jsonMessage = aux;
                    tailDMPLogData.logHashes = finalHashMessage;
                    logToSend.add(tailDMPLogData);
                    sb = new StringBuilder();
                    sbh = new StringBuilder();
                }  else if (i == siz - 1) {
                    finalLogToSend = sb.toString().substring(0, sb.toString().length() - 1);
                    finalHashMessage = sbh.toString().substring(0, sbh.toString().length() - 1);

                    String aux = "[{ " +
                            "\"messages\":" + "[" + finalLogToSend + "]," +
                            "\"currentApp\":\"" + logDataList.get(i).currentApp + "\"," +
                            "\"os\":\"" + logDataList.get(i).os + "\"," +
                            "\"brand\":\"" + logDataList.get(i).brand + "\"," +
                            "\"tailSDKVersion\":\"" + logDataList.get(i).sdkVersion + "\"," +
                            "\"accountID\":\"" + logDataList.get(i).accountID + "\"}]";

                    TailDMPJSONLogData tailDMPLogData = new TailDMPJSONLogData();
                    tailDMPLogData.jsonMessage = aux;
                    tailDMPLogData.logHashes = finalHashMessage;
                    logToSend.add(tailDMPLogData);
                    sb = new StringBuilder();
                    sbh = new StringBuilder();
                }

            }
            logToSend.size();
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
        }
        return logToSend;
    }

    @Override
    public void onPostExecute(ArrayList linksToSend) {
        super.onPostExecute(linksToSend);
        try {
            // Starts one TAsyncSendLogsJSON per batch, giving it the batch's hash ids through
            // allHashes and the JSON array as the execute argument.
            for (int i = 0, size = linksToSend.size(); i < size; i++) {
                this.totalMessages++;
                TailDMPJSONLogData aux = (TailDMPJSONLogData) linksToSend.get(i);
                TAsyncSendLogsJSON tAsyncSendLogsJSON = new TAsyncSendLogsJSON(context.get(), accountID);

                tAsyncSendLogsJSON.allHashes = aux.logHashes;
                tAsyncSendLogsJSON.execute(aux.jsonMessage);
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
        }
    }

}
