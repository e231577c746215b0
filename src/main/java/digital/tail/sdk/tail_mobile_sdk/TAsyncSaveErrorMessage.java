/*
 * Records an error entry in the tailtargeterror table, first adding device and app details copied
 * from the tailtargetdata row whose user_id is 9999. The caller supplies error_id, cause,
 * errorHashId and the other error fields as ContentValues. doInBackground enriches them, then in
 * one transaction updates the matching entry or inserts a new one. The application context sits in
 * a static weak reference shared by every instance, so each construction replaces it for all
 * tasks. The return value is always "not-success".
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public class TAsyncSaveErrorMessage extends AsyncTask< ContentValues, Void, String > {

    public int classNameHash = -1650385321;
    public SQLiteDatabase db;
    public static WeakReference < Context > context;
    public TAsyncSaveErrorMessage(Context context){
        TAsyncSaveErrorMessage.context = new WeakReference<> (context.getApplicationContext());
    }

    @Override
    public String doInBackground(ContentValues... ContentValuesArray) {

        try {
            ContentValues values = ContentValuesArray[0];
            TailDMPDb target_data = TailDMPDb.getInstance(context.get());
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = target_data.getdatabase();
                cursor = db.rawQuery("SELECT * FROM tailtargetdata WHERE user_id = 9999;", null);

                // If the 9999 row is missing, the error is stored with only the caller's fields.
                if ( cursor.moveToFirst() ) {
                    values.put("os", cursor.getString(cursor.getColumnIndex("os")));
                    // Four device columns are joined with " - " into the single brand value, e.g.
                    // brand b, model m, product p, manufacturer f give "b - m - p - f".
                    values.put("brand", cursor.getString(cursor.getColumnIndex("brand")) + " - " +
                            cursor.getString(cursor.getColumnIndex("model")) + " - " +
                            cursor.getString(cursor.getColumnIndex("product")) + " - " +
                            cursor.getString(cursor.getColumnIndex("manufacturer"))
                    );
                    values.put("currentApp", cursor.getString(cursor.getColumnIndex("currentApp")));
                    values.put("tailSDKVersion", cursor.getString(cursor.getColumnIndex("tailSDKVersion")));
                    values.put("accountID", cursor.getString(cursor.getColumnIndex("accountID")));
                }
            } catch(Exception e) {
                Log.e("TAIL-SDK", "Error while trying to get Errolist from database " + e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed() ) {
                    cursor.close();
                }
            }

            // If getdatabase threw, db is null here and the outer catch reports the exception
            // through TailDMPLogger.
            if (db.isOpen()) {
                try {
                    db.beginTransaction();
                    // Update an existing error entry, or insert a new one if none matched
                    int updatedRows = db.update("tailtargeterror", values, "error_id = ? AND cause = ? AND errorHashId = ?",
                            new String[]{
                                    String.valueOf(values.getAsInteger("error_id")),
                                    String.valueOf(values.getAsString("cause")),
                                    String.valueOf(values.getAsString("errorHashId"))
                            });
                    // An insert follows whenever the update touched a number of rows other than
                    // one, inside the same transaction so both steps commit together. A missing
                    // key is bound through String.valueOf as the text "null", so it matches no
                    // stored row. If insertOrThrow fails, the exception is logged and the
                    // transaction rolls back.
                    if (updatedRows != 1) {
                        db.insertOrThrow("tailtargeterror", null, values);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("TAIL-SDK", "Error while trying to add Errolist to database" + e.getMessage());
                } finally {
                    db.endTransaction();
                }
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
