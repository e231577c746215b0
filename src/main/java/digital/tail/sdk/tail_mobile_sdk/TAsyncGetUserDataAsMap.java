/*
 * Returns the user record as a map from column name to string value. It opens the readable
 * database from TailDMPDb inside a transaction and queries the user_id 9999 row. With no row, the
 * map comes back empty; on error, the map is returned as filled so far.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class TAsyncGetUserDataAsMap extends AsyncTask<Object, Void, Map> {

    public int classNameHash;
    public SQLiteDatabase db;
    public Context context;

    public TAsyncGetUserDataAsMap(Context c) {
        this.classNameHash = 725030311;
        this.db = null;
        this.context = c;
    }

    @Override
    public Map doInBackground(Object... params) {

        Map tailDMPData = new HashMap();

        SQLiteOpenHelper helper = TailDMPDb.getInstance(context);
        Cursor c = null;
        try {
            this.db = helper.getReadableDatabase();
            this.db.beginTransaction();

            c = this.db.rawQuery("SELECT * FROM tailtargetdata WHERE user_id = 9999;", null);
            if (c.getCount() > 0) {
                c.moveToFirst();

                // Keys are the column names listed in TailDMPDb.dbfields plus wifiToScan and
                // timeToLive, each read from the first row only.
                for (int i = 0, max = TailDMPDb.dbfields.size(); i < max; i++) {
                    tailDMPData.put(TailDMPDb.dbfields.get(i), c.getString(c.getColumnIndex(TailDMPDb.dbfields.get(i))));
                }
                tailDMPData.put("wifiToScan",c.getString(c.getColumnIndex("wifiToScan")));
                tailDMPData.put("timeToLive",c.getString(c.getColumnIndex("timeToLive")));

                //Close Cursor once the values are read
                if (!c.isClosed()) {
                    c.close();
                }

            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
            Log.e("TAIL-SDK", "Unable to get User data as Map");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            try {
                // Runs after success or error, so the transaction is marked successful and ended
                // whenever the database is still open.
                if (this.db != null && this.db.isOpen()) {
                    this.db.setTransactionSuccessful();
                    this.db.endTransaction();
                }
            } catch (Exception e) {
                TailDMPLogger.setMessage(e, classNameHash, context);
            }
        }

        return tailDMPData;
    }
}
