/*
 * Sends the device's stored data to the configured endpoint as one JSON POST and reports back
 * whether a config response or a device-map reload applies. doInBackground reads the single row of
 * tailtargetdata whose user_id is 9999 and fills empty coordinates from the device mapping. It
 * strips internal fields, adds tags, and posts the JSON only when checkConnection and the stored
 * opt-in flag allow it. A database transaction is opened at the start and ended on both the send
 * and no-send paths, so the lastRequest and errorList update commits with it. Callers set sendtag
 * and tagToSend before execute, since doInBackground reads them once.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Keep
public class TAsyncSendALLJSON extends AsyncTask<Object, Void, Map> {
    public static final String TAG = "TAIL-SDK";
    /**
     * Passed with every exception handed to TailDMPLogger so logged errors can be grouped by this
     * class.
     */
    public int classNameHash = 941555129;
    /**
     * Holds the response body that ends up under "result"; doInBackground resets it to "" first,
     * so a task that sends nothing returns "".
     */
    public String str = "Empty";
    public String TAIL_API_ENDPOINT = "";
    public final WeakReference<Context> context;
    public boolean updateSDK = false;
    /**
     * Overwritten from the stored sendDataWifiOnly column inside doInBackground before
     * checkConnection reads it, so a value set from outside is replaced.
     */
    public boolean sendOnWIFIOnly = false;
    public TailDMPDeviceMapping deviceMap;
    /**
     * When true, tagToSend goes out as the "tags" field; otherwise "tags" is sent as an empty
     * string.
     */
    public boolean sendtag = false;
    public String tagToSend = "";
    /**
     * Epoch milliseconds read from the timeToLive column; if that value does not parse, the
     * previous value (0 for a new task) stays.
     */
    public long savedTTL = 0;
    /**
     * Kept as a field because the transaction begun in doInBackground must be ended at the end of
     * whichever branch runs.
     */
    public SQLiteDatabase db = null;

    public TAsyncSendALLJSON(Context context, TailDMPDeviceMapping deviceMap) {
        // Only the application context is held, through a weak reference, so the task does not
        // keep the caller's context alive.
        this.context = new WeakReference<>(context.getApplicationContext());
        this.deviceMap = deviceMap;
        TAIL_API_ENDPOINT = deviceMap.getEndPointURL();
        if (deviceMap.sandboxEnabled)
            Log.e(TAG, "Warning!!! Sandbox Mode Enabled. Don't forget to disable sandbox mode before you publish the app on Google Play Store.");
    }

    /**
     * With updateSDK true the request asks for config and a response body may be returned in
     * "result"; the other constructor leaves it false.
     */
    public TAsyncSendALLJSON(Context context, TailDMPDeviceMapping deviceMap, boolean updateSDK) {
        this.context = new WeakReference<>(context.getApplicationContext());
        this.deviceMap = deviceMap;
        this.updateSDK = updateSDK;
        TAIL_API_ENDPOINT = deviceMap.getEndPointURL();
        if (deviceMap.sandboxEnabled)
            Log.e(TAG, "Warning!!! Sandbox Mode Enabled. Don't forget to disable sandbox mode before you publish the app on Google Play Store.");
    }

    /**
     * With sendOnWIFIOnly true only a connected Wi-Fi network counts; otherwise Wi-Fi or a
     * CONNECTED mobile network does. Example: mobile up, Wi-Fi down, Wi-Fi-only set gives false.
     * Any exception, such as a cleared context reference, is logged and yields false.
     */
    private boolean checkConnection() {
        boolean isConnected = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo networkInfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isMobile = false;
            if (networkInfoMobile != null &&
                    networkInfoMobile.getState() == NetworkInfo.State.CONNECTED) {
                isMobile = true;
            }
            boolean isWiFi = networkInfoWifi != null && networkInfoWifi.isConnected();

            if (sendOnWIFIOnly) {
                if (isWiFi) {
                    isConnected = true;
                }
            } else {
                if (isWiFi) {
                    isConnected = true;
                } else {
                    if (isMobile) {
                        isConnected = true;
                    }
                }
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
        }
        return isConnected;
    }

    /**
     * Builds a map with every name in TailDMPDb.dbfields as a key and "" as its value; a failure
     * part way returns the keys added so far.
     */
    private Map genereateHashDiff() {
        Map updateDiffCPY = new HashMap();
        try {
            for (int j = 0; j < TailDMPDb.dbfields.size(); j++) {
                updateDiffCPY.put(TailDMPDb.dbfields.get(j), "");
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
        }
        return updateDiffCPY;
    }

    private boolean hasDB() {
        return db != null;
    }

    /**
     * Returns true when the string has at least one character; a null argument throws.
     */
    private boolean isEmpty(String checkString) {
        return !checkString.isEmpty();
    }

    /**
     * Strict comparison against now in milliseconds, so a ttl of 0 always counts as expired.
     */
    private boolean ttlExpired(long ttl) {
        long actualTime = new Date().getTime();
        return actualTime > ttl;
    }

    @Override
    public Map doInBackground(Object... objects) {
        str = "";
        URL url;
        boolean reloadDevicemap = false;
        boolean optin = false;
        TailDMPDb sdkdb = TailDMPDb.getInstance(context.get());

        Map<String, String> mapAllData = new HashMap<>();
        try {
            db = sdkdb.getdatabase();
            // Everything from here to the final setTransactionSuccessful/endTransaction runs in
            // this one transaction.
            db.beginTransaction();
            String query = "SELECT * FROM tailtargetdata WHERE user_id = 9999;";

            Cursor rs = db.rawQuery(query, null);
            try {
                // If no row matches, the map stays empty, so the get("latitude") call below
                // throws, the outer catch logs it and the map becomes null, which skips sending.
                if(rs.getCount() > 0) {
                    rs.moveToFirst();
                    for (int i = 0; i < TailDMPDb.dbfields.size(); i++) {
                        mapAllData.put(TailDMPDb.dbfields.get(i), rs.getString(rs.getColumnIndex(TailDMPDb.dbfields.get(i))));
                    }
                }
            } finally {
                if (!rs.isClosed()) {
                    rs.close();
                }
            }

            // Only an empty stored coordinate is replaced; a null device value becomes "" rather
            // than the text "null".
            if (mapAllData.get("latitude").isEmpty()) {
                if (deviceMap.getLatitude() == null) {
                    mapAllData.put("latitude", "");
                } else {
                    mapAllData.put("latitude", deviceMap.getLatitude() + "");
                }
            }
            if (mapAllData.get("longitude").isEmpty()) {
                if (deviceMap.getLongitude() == null) {
                    mapAllData.put("longitude", "");
                } else {
                    mapAllData.put("longitude", deviceMap.getLongitude() + "");
                }
            }
            try {
                savedTTL = Long.parseLong(mapAllData.get("timeToLive"));
            } catch (NumberFormatException ex) {
                TailDMPLogger.setMessage(ex, classNameHash, context.get());
            }
            // Opt-in holds only for the exact value "1"; any other value blocks the connection
            // below.
            optin = mapAllData.get("optin").equals("1") ;
            if(mapAllData.get("sendDataWifiOnly").equals("1")) {
                sendOnWIFIOnly = true;
            }else{
                sendOnWIFIOnly = false;
            }

            //Remove data that should not be sent with the All Data request
            mapAllData.remove("userHashCPF");
            mapAllData.remove("userHashTel");
            mapAllData.remove("userHashEmail");
            mapAllData.remove("updateCollectJobTime");
            mapAllData.remove("updateSendJobTime");
            mapAllData.remove("user_id");
            mapAllData.remove("optin");
            mapAllData.remove("sendDataWifiOnly");
            mapAllData.remove("beaconEnabled");
            mapAllData.remove("configData");
            mapAllData.remove("timeToLive");
            mapAllData.remove("wifiToScan");
            // The tags field is always present in the payload, empty unless sendtag is set.
            if(!sendtag) {
                mapAllData.put("tags", "");
            }else{
                mapAllData.put("tags", tagToSend);
            }

            //We don't send if accountID is empty
            if(mapAllData.get("accountID").isEmpty()) {
                // Tells the caller through the result map that the device mapping should be
                // reloaded.
                reloadDevicemap = true;
                Log.e(TAG, "ERROR: We Can't send All Data without AccountID.");
                Exception e = new Exception("Trying to send all data without accountID");
                TailDMPLogger.setMessage(e, classNameHash, context.get());
                mapAllData = null;
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
            mapAllData = null;
        }

        // The payload is sent only with a usable network and a non-null, non-empty map; otherwise
        // the else branch ends the transaction and returns an empty result.
        if (checkConnection() && mapAllData != null && mapAllData.size() > 0) {

            String jsonObject = new Gson().toJson(mapAllData);

            HttpURLConnection urlConnection = null;
            StringBuilder result = null;
            // Request info is only cleared when the request finished without a handled error
            boolean shouldClearList = true;
            try {

                // Example: with updateSDK the URL is the endpoint followed by
                // ?v=3&accountID=<id>&config=1&timestamp=<current ms>; without it only v and
                // accountID are added.
                if (updateSDK) {
                    java.util.Date now = new java.util.Date();
                    String timestamp = now.getTime() + "";
                    url = new URL(TAIL_API_ENDPOINT + "?v=3&accountID=" + deviceMap.getAccountID() + "&config=1&timestamp=" + timestamp);
                } else {
                    url = new URL(TAIL_API_ENDPOINT + "?v=3&accountID=" + deviceMap.getAccountID());
                }
                result = new StringBuilder();
                // Without opt-in no connection is opened, urlConnection stays null, the finally
                // block skips the database update and str keeps its "".
                if(optin) {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }else{
                    Log.e(TAG, "To send All data to server the User must  opt in.");
                }
                if (urlConnection != null) {
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());

                    // String.getBytes() encodes with the platform default charset.
                    os.write(jsonObject.getBytes());

                    os.close();

                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line).append('\n');
                    }
                    // Example: a non-empty body with updateSDK true and savedTTL 0 passes all
                    // three tests and is returned; the same body with a savedTTL later than now
                    // gives "".
                    if (result.length() > 0 && updateSDK && ttlExpired(savedTTL)) {
                        str = result.toString();
                    } else {
                        str = "";
                    }
                    reader.close();
                }
            } catch (FileNotFoundException fnf) {
                shouldClearList = false;
                TailDMPLogger.setMessage(fnf, classNameHash, context.get());
            } catch (MalformedURLException ex) {
                shouldClearList = false;
                TailDMPLogger.setMessage(ex, classNameHash, context.get());
            } catch (IOException p) {
                shouldClearList = false;
                TailDMPLogger.setMessage(p, classNameHash, context.get());
            } finally {
                // Runs only when a connection was opened, i.e. after opt-in, whether or not the
                // request failed.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                    Date currentTime = new Date(new java.util.Date().getTime() + (3600000 * 6));
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS",
                            Locale.getDefault());
                    String dateString = sdf.format(currentTime);
                    ContentValues values = new ContentValues();
                    if(shouldClearList) {
                        // lastRequest is stored as epoch milliseconds and errorList is emptied
                        // only after a request that raised none of the caught errors.
                        values.put("lastRequest", new Date().getTime() + "");
                        values.put("errorList", "");
                        String where = "user_id = 9999";
                        try {
                            db.update("tailtargetdata", values, where, null);
                        }catch(Exception ex) {
                            TailDMPLogger.setMessage(ex, classNameHash, context.get());
                        }
                    }
                }
            }
            // Marking the transaction successful commits the lastRequest/errorList update made
            // above together with the earlier read.
            if (hasDB() && db.isOpen()) {
                try {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception ex) {
                    TailDMPLogger.setMessage(ex, classNameHash, context.get());
                }
            }
        }else {
            // The transaction is still committed and ended when nothing was sent, so the database
            // is not left inside an open transaction.
            if (hasDB() && db.isOpen()) {
                try {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception ex) {
                    TailDMPLogger.setMessage(ex, classNameHash, context.get());
                }
            }
            else {
                Log.e(TAG, "Unable to update data, the database is unavailable");
            }
            if(sendOnWIFIOnly) {
                Log.e(TAG, "We can't send All data to server. No Wifi connection available");
            }else{
                Log.e(TAG, "We can't send All data to server. Unavailable service");
            }
            str = "";
        }
        // Raw Map keyed by "result" and "reloadDevicemap", both holding strings; "reloadDevicemap"
        // starts at "NO" and is overwritten only when the accountID check failed.
        Map resHashAggregated = new HashMap<>();
        resHashAggregated.put("result", str);
        resHashAggregated.put("reloadDevicemap", "NO");
        if(reloadDevicemap) {
            resHashAggregated.put("reloadDevicemap", "YES");
        }
        return resHashAggregated;
    }
}
