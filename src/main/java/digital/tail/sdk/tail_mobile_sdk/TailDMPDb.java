package digital.tail.sdk.tail_mobile_sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's local database. tailtargetdata holds the user's data: the main row (user_id 9999, made
 * with the database) that is sent whole, and the queued rows (user_id 91553) of collected items and
 * tag changes waiting to be sent. tailtargeterror holds the SDK's errors until they are sent as
 * logs. Every column is text.
 */
@Keep
public class TailDMPDb extends SQLiteOpenHelper {

    public static final String TAG = "TAIL-SDK";
    public static final String DATABASE_NAME = "taildmp.db";
    public static final int DATABASE_VERSION = 1;
    public static final String MAIN_ROW = "user_id = 9999";
    /**
     * Job intervals, in milliseconds, until setIntervalToExecuteJob stores others: collect every 15
     * minutes, send every hour.
     */
    public static final int DEFAULT_COLLECT_JOB_TIME = 15 * 60 * 1000;
    public static final int DEFAULT_SEND_JOB_TIME = 60 * 60 * 1000;

    /**
     * The columns of tailtargetdata, user_id first: the queue (TAsyncSaveDataToSendLater) gives
     * the first column the queued rows' id.
     */
    public static final String[] DATA_FIELDS = {
            "user_id", "apiVersion", "userHash", "userHashCPF", "userHashTel", "userHashEmail",
            "advertisingId", "tags", "latitude", "longitude", "lastLatitude", "lastLongitude",
            "language", "timezone", "os", "device", "manufacturer", "model", "hardware", "brand",
            "product", "apps", "carrierName", "lastRequest", "accountID", "currentApp", "activity",
            "updateCollectJobTime", "updateSendJobTime", "tailSDKVersion", "sendDataWifiOnly",
            "optin", "beaconID", "beaconEnabled", "ssid", "bssid", "capabilities", "levels",
            "frequency", "errorList", "configData", "timeToLive", "wifiToScan"};

    /**
     * The same columns as a list the tasks read, and the queue trims (the table keeps them all).
     */
    public static ArrayList<String> dbfields = new ArrayList<>(Arrays.asList(DATA_FIELDS));

    public static final String[] ERROR_FIELDS = {"error_id", "cause", "errorHashId", "stacktrace",
            "currentApp", "os", "brand", "tailSDKVersion", "accountID"};

    public static TailDMPDb INSTANCE = null;
    public int classNameHash = -1434925385;
    public final Context context;

    public TailDMPDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper for the whole process, on the application context.
     */
    @Keep
    synchronized public static TailDMPDb getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new TailDMPDb(context.getApplicationContext());
        }
        return INSTANCE;
    }

    private static String columns(Iterable<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(sb.length() > 0 ? ", " : "").append(name).append(" TEXT DEFAULT ''");
        }
        return sb.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tailtargetdata (" + columns(Arrays.asList(DATA_FIELDS)) + ")");
        db.execSQL("CREATE TABLE tailtargeterror (" + columns(Arrays.asList(ERROR_FIELDS)) + ")");

        // The main row starts opted out, beacons off, with the default job intervals.
        ContentValues main = new ContentValues();
        main.put("user_id", "9999");
        main.put("apiVersion", "" + Build.VERSION.SDK_INT);
        main.put("tailSDKVersion", TailDMP.VERSION);
        main.put("optin", "0");
        main.put("sendDataWifiOnly", "0");
        main.put("beaconEnabled", "0");
        main.put("timeToLive", "0");
        main.put("updateCollectJobTime", "" + DEFAULT_COLLECT_JOB_TIME);
        main.put("updateSendJobTime", "" + DEFAULT_SEND_JOB_TIME);
        db.insertOrThrow("tailtargetdata", null, main);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One version so far.
    }

    /**
     * The database the SDK's tasks share, open for writing.
     */
    public SQLiteDatabase getdatabase() {
        return getWritableDatabase();
    }

    /**
     * Writes the given columns of the main row now, on the calling thread. Returns whether the row
     * was written.
     */
    public boolean updateData(Map<String, String> data) {
        try {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                values.put(entry.getKey(), entry.getValue());
            }
            return getdatabase().update("tailtargetdata", values, MAIN_ROW, null) == 1;
        } catch (Exception e) {
            Log.e(TAG, "Error while trying to update the user data " + e.getMessage());
            TailDMPLogger.setMessage(e, classNameHash, context);
            return false;
        }
    }

    /**
     * The stored job intervals in milliseconds, under "updateCollectJobTime" and
     * "updateSendJobTime"; the defaults where none is stored.
     */
    public Map<String, Integer> getUpdateJobTime() {
        Map<String, Integer> times = new HashMap<>();
        times.put("updateCollectJobTime", DEFAULT_COLLECT_JOB_TIME);
        times.put("updateSendJobTime", DEFAULT_SEND_JOB_TIME);
        Cursor c = null;
        try {
            c = getdatabase().rawQuery("SELECT updateCollectJobTime, updateSendJobTime FROM tailtargetdata WHERE user_id = 9999;", null);
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String value = c.getString(i);
                    if (value != null && value.matches("[0-9]+")) {
                        times.put(c.getColumnName(i), Integer.parseInt(value));
                    }
                }
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return times;
    }

    public void setUpdateJobTime(int collectJobTime, int sendJobTime) {
        HashMap<String, String> times = new HashMap<>();
        times.put("updateCollectJobTime", "" + collectJobTime);
        times.put("updateSendJobTime", "" + sendJobTime);
        updateData(times);
    }
}
