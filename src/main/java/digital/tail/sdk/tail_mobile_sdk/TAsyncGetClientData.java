/*
 * Posts the stored user identifiers to the configured endpoint and hands the response body to a
 * delegate. doInBackground reads the tailtargetdata row with user_id 9999 and builds a JSON object
 * from five of its fields. If Wi-Fi or mobile data is connected, it POSTs that object and collects
 * the reply line by line. onPostExecute runs on the main thread and passes the string to
 * delegate.asyncresult, so delegate must be set before execute; otherwise only an error is logged.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@Keep
public class TAsyncGetClientData extends AsyncTask<String, Void, String> {

    public int classNameHash;
    public String TAIL_API_CLIENT_ENDPOINT;
    public Context context;
    /**
     * Receives the response string in onPostExecute; when it is left null, the result is only
     * reported to Log.
     */
    public ITAsyncResponse delegate = null;

    public TAsyncGetClientData(Context c) {
        this.classNameHash = -1815209885;
        // The endpoint is fixed when the task is built: TailDMP_Config.getEndpoint plus the
        // /api/v2/dmp path.
        TAIL_API_CLIENT_ENDPOINT = TailDMP_Config.getEndpoint(c) + "/api/v2/dmp";
        this.context = c;
    }

    /**
     * Returns true when Wi-Fi is connected or the mobile network state is CONNECTED; any exception
     * is logged and yields false.
     */
    private boolean checkConnection() {

        boolean result = false;

        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            boolean connectedMobile = (mMobile != null && mMobile.getState() == NetworkInfo.State.CONNECTED);
            if (mWifi != null && mWifi.isConnected()) {
                result = true;
            } else if (connectedMobile) {
                result = true;
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
        return result;
    }

    @Override
    public String doInBackground(String... userdata) {

        // Stays "{}" when there is no network or no connection object gets created, for example
        // when the endpoint URL is malformed.
        String json = "{}";

        try {
            TailDMPDb helper = TailDMPDb.getInstance(this.context);
            TailDMPData tailDMPData = new TailDMPData();
            Cursor c = null;

            try {
                // Fields from the last matching row win; a field left null is written by string
                // concatenation as the text null inside its quotes.
                c = helper.getdatabase().rawQuery("SELECT * FROM tailtargetdata WHERE user_id = 9999;", null);
                if (c.moveToFirst()) {
                    do {

                        tailDMPData.userHashTel = c.getString(c.getColumnIndex("userHashTel"));
                        tailDMPData.userHashCPF = c.getString(c.getColumnIndex("userHashCPF"));
                        tailDMPData.userHashEmail = c.getString(c.getColumnIndex("userHashEmail"));
                        tailDMPData.advertisingId = c.getString(c.getColumnIndex("advertisingId"));
                        tailDMPData.accountID = c.getString(c.getColumnIndex("accountID"));

                    } while (c.moveToNext());
                }


            } catch (Exception e) {
                Log.e("TAIL-SDK", "Error while trying to get data from database" + e.getMessage());
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            String userJson = "{" +
                    "\"userHashTel\" : \"" + tailDMPData.userHashTel + "\"," +
                    "\"userHashCPF\" : \"" + tailDMPData.userHashCPF + "\"," +
                    "\"userHashEmail\" : \"" + tailDMPData.userHashEmail + "\"," +
                    "\"advertisingId\" : \"" + tailDMPData.advertisingId + "\"," +
                    "\"accountID\" : \"" + tailDMPData.accountID + "\"}";

            // Calling web service to send data


            if (checkConnection()) {
                URL url = null;
                HttpURLConnection urlConnection = null;
                StringBuilder result = new StringBuilder();

                try {
                    url = new URL(TAIL_API_CLIENT_ENDPOINT);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set, at 30 000 ms.
                    urlConnection.setConnectTimeout(30000);

                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    os.write(userJson.getBytes());
                    //clean up
                    os.close();

                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                        // Each line read is followed by a newline, so a non-empty body ends with
                        // one.
                        result.append('\n');
                    }

                } catch (FileNotFoundException e) {
                    TailDMPLogger.setMessage(e, classNameHash, context);
                } catch (MalformedURLException e) {
                    TailDMPLogger.setMessage(e, classNameHash, context);
                } catch (IOException e) {
                    TailDMPLogger.setMessage(e, classNameHash, context);
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                        // Assigned in finally whenever a connection object exists, so after an I/O
                        // failure mid-request the returned string is whatever was read so far,
                        // possibly empty, rather than "{}".
                        json = result.toString();
                    }
                }
            } else {
                Log.e("TAIL-SDK", "Can't send data to server. No connection available");
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        }

        return json;
    }

    @Override
    public void onPostExecute(String result) {
        try {
            if (delegate != null) {
                delegate.asyncresult(result);
            } else {
                Log.e("TAIL-SDK", "You must assign a delegate object to TAsyncGetClientData");
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }
}
