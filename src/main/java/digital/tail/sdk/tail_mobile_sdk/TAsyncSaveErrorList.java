/*
 * Appends one error ID, followed by a semicolon, to the errorList column of the tailtargetdata row
 * whose user_id is 9999. doInBackground reads the current list through the TailDMPDb singleton,
 * then writes the extended list back in its own transaction. It returns "success" only when
 * exactly one row was updated and "not-success" otherwise. A failed read is logged, and the write
 * still runs with whatever values were built.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class TAsyncSaveErrorList extends AsyncTask< Map, Void, String > {

    public static final String TAG = "TAIL-SDK";
    public Context context;
    public String errorID;
    public int classNameHash = 8475681;

    public SQLiteDatabase db;
    public TAsyncSaveErrorList(Context context, String errorID) {
        this.context = context;
        this.errorID = errorID;
    }

    @Override
    public String doInBackground(Map... maps) {

        String resultStatus = "not-success";

        try {
            Map collectedDataItem = maps[0];
            TailDMPDb target_data = TailDMPDb.getInstance(this.context);


            ContentValues values = new ContentValues();

            String err = "";
            Cursor cInner = null;

            SQLiteDatabase db = null;

            try {
                db = target_data.getdatabase();
                cInner = db.rawQuery("SELECT * FROM tailtargetdata WHERE user_id = 9999;", null);
                boolean dbResultAvailable = cInner.moveToFirst();
                if (dbResultAvailable) {
                    err = cInner.getString(cInner.getColumnIndex("errorList"));
                }

                // Example: a stored list "A;" and errorID "B" give "A;B;". With no 9999 row the
                // list starts empty, but the update below then changes no rows, so the result
                // stays not-success.
                values.put("errorList", err  + this.errorID + ";");

            } catch (Exception e) {
                TailDMPLogger.setMessage(e, classNameHash, this.context);
                Log.e(TAG, "Error while trying to get Errolist from database " + e.getMessage());
            } finally {
                if (cInner != null && !cInner.isClosed() ) {
                    cInner.close();
                }
            }

            // db is still null if getdatabase threw. The resulting exception reaches the outer
            // catch and is passed to TailDMPLogger with this class's hash.
            if (db.isOpen()) {
                try {
                    db.beginTransaction();
                    int updatedRows = db.update("tailtargetdata", values, "user_id = 9999", null );
                    // Any other count, including zero, leaves resultStatus as not-success even
                    // though the transaction is still marked successful.
                    if (updatedRows == 1) {
                        resultStatus = "success";
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, "Error while trying to add Errolist to database" + e.getMessage());
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, this.context);
        }

        return resultStatus;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
