/*
 * Records a new tag value for the profile row (user_id 9999) in tailtargetdata and keeps a bounded
 * history of tag changes as rows with user_id 91553. Inside one transaction it reads the current
 * profile and builds a history copy carrying the new tag and a fresh lastRequest stamp. It then
 * updates the profile's tags column and inserts the copy, deleting the oldest history entry first
 * once the history is over its limit. If no profile row exists, it creates one holding only the
 * tag, the platform API level and lastRequest. Errors are logged and the task returns null.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.Date;

@Keep
public class TAsyncAddOrUpdateTag extends AsyncTask<String, Void, String> {

    public final WeakReference<Context> context;
    public int classNameHash = -1742371659;
    /**
     * The caller supplies this shared handle. This task begins and ends a transaction on it but
     * never closes it.
     */
    public SQLiteDatabase db;

    public TAsyncAddOrUpdateTag(SQLiteDatabase syncDb, Context context) {
        this.db = syncDb;
        this.context = new WeakReference<>(context.getApplicationContext());
    }

    private boolean hasDB() {
        return this.db != null;
    }

    @Override
    public String doInBackground(String... strings) {
        // Only the first string is used as the tag, and it is stored as given with no parsing.
        String newTag = strings[0];
        Cursor cursor = null;

        try {
            db.beginTransaction();

            ContentValues newUpdateDMValues = new ContentValues();
            ContentValues tagValue = new ContentValues();
            cursor = db.rawQuery("SELECT * FROM tailtargetdata WHERE user_id = 9999;", null);
            // The count is taken before any write, so it shows whether a profile row existed at
            // the start. It decides between the update path and the create path below.
            int cursorQuantity = cursor.getCount();
            Date now = new Date();
            String currentMiliseconds = "" + now.getTime();

            // Copy of the current row (user_id 9999) with the new tag, stored as a history row (user_id 91553)
            if (cursor.moveToFirst()) {
                // Each pass overwrites the same ContentValues, so with several 9999 rows only the
                // last row's values survive. When the cursor is empty nothing is copied and the
                // history insert is skipped, because that path needs cursorQuantity > 0.
                do {
                    newUpdateDMValues.put("user_id", "91553");
                    newUpdateDMValues.put("userHash", cursor.getString(cursor.getColumnIndex("userHash")));
                    newUpdateDMValues.put("userHashCPF", cursor.getString(cursor.getColumnIndex("userHashCPF")));
                    newUpdateDMValues.put("userHashTel", cursor.getString(cursor.getColumnIndex("userHashTel")));
                    newUpdateDMValues.put("userHashEmail", cursor.getString(cursor.getColumnIndex("userHashEmail")));
                    newUpdateDMValues.put("advertisingId", cursor.getString(cursor.getColumnIndex("advertisingId")));
                    newUpdateDMValues.put("tags", newTag);
                    newUpdateDMValues.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
                    newUpdateDMValues.put("longitude", cursor.getString(cursor.getColumnIndex("longitude")));
                    newUpdateDMValues.put("lastLatitude", cursor.getString(cursor.getColumnIndex("lastLatitude")));
                    newUpdateDMValues.put("lastLongitude", cursor.getString(cursor.getColumnIndex("lastLongitude")));
                    newUpdateDMValues.put("timezone", cursor.getString(cursor.getColumnIndex("timezone")));
                    newUpdateDMValues.put("lastRequest", currentMiliseconds);
                    newUpdateDMValues.put("accountID", cursor.getString(cursor.getColumnIndex("accountID")));
                    newUpdateDMValues.put("currentApp", cursor.getString(cursor.getColumnIndex("currentApp")));
                    newUpdateDMValues.put("activity", cursor.getString(cursor.getColumnIndex("activity")));
                } while (cursor.moveToNext());
            }

            if (cursorQuantity > 0) {
                tagValue.put("tags", newTag);
                db.update("tailtargetdata", tagValue, "user_id = 9999", null);

                // The history is counted after the profile update but before the new copy is
                // inserted.
                Cursor c = db.rawQuery("SELECT COUNT(*) FROM tailtargetdata WHERE user_id = 91553", null);
                c.moveToFirst();
                int count = c.getInt(0);
                c.close();

                // With this check the history grows to 51 rows: at count 50 the copy is inserted,
                // giving 51. From then on each call deletes before inserting, holding the size at
                // 51.
                if (count <= 50) {
                    db.insertOrThrow("tailtargetdata", null, newUpdateDMValues);
                } else {
                    // Too many history rows: drop the oldest one before inserting
                    Cursor query = db.rawQuery("SELECT * FROM tailtargetdata WHERE user_id = 91553 ORDER BY lastRequest ASC LIMIT 1", null);
                    // The string stays empty if the query returns no row; with LIMIT 1 the loop
                    // runs at most once.
                    String lastRequestOfRowBeingDeleted = "";
                    while (query.moveToNext()) {
                        lastRequestOfRowBeingDeleted = query.getString(query.getColumnIndex("lastRequest"));
                    }
                    query.close();
                    String deleteQuery = "DELETE FROM tailtargetdata WHERE user_id = 91553 AND lastRequest = ?";
                    // This deletes every history row with that lastRequest value, so two entries
                    // stamped in the same millisecond are both removed.
                    db.execSQL(deleteQuery, new Object[]{lastRequestOfRowBeingDeleted});

                    db.insertOrThrow("tailtargetdata", null, newUpdateDMValues);
                }
            } else {
                // With no profile yet, the new row gets the tag, the API level as a string (for
                // example "29") and empty strings elsewhere. No history row is written on this
                // path.
                tagValue.put("user_id", "9999");
                tagValue.put("apiVersion", "" + Build.VERSION.SDK_INT);
                tagValue.put("userHashTel", "");
                tagValue.put("userHash", "");
                tagValue.put("userHashEmail", "");
                tagValue.put("userHashCPF", "");
                tagValue.put("advertisingId", "");
                tagValue.put("tags", newTag);
                tagValue.put("latitude", "");
                tagValue.put("longitude", "");
                tagValue.put("lastLongitude", "");
                tagValue.put("lastLatitude", "");
                tagValue.put("language", "");
                tagValue.put("timezone", "");
                tagValue.put("os", "");
                tagValue.put("apps", "");
                tagValue.put("brand", "");
                tagValue.put("product", "");
                tagValue.put("device", "");
                tagValue.put("hardware", "");
                tagValue.put("manufacturer", "");
                tagValue.put("carrierName", "");
                tagValue.put("model", "");
                tagValue.put("accountID", "");
                tagValue.put("activity", "");
                tagValue.put("lastRequest", currentMiliseconds);

                db.insertOrThrow("tailtargetdata", null, tagValue);
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
            // This is reached only when no statement above threw. Without it, endTransaction in
            // the finally block rolls back everything, including the profile update.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("TAIL-SDK", "Error while trying to add values to database" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The transaction is ended whenever the database is open; it is committed only when
            // the work above completed without an exception.
            if (this.hasDB() && db.isOpen()) {
                db.endTransaction();
            }
        }
        return null;
    }
}
