/*
 * Queues one collected data item as a row in tailtargetdata tagged with user_id 91553, and copies
 * the fields the item supplies onto the row whose user_id is 9999. Once five or more items are
 * queued, the oldest is deleted before each insert. doInBackground does all of this in one
 * transaction on the database passed to the constructor, so the delete, insert and update all take
 * effect or none do. It always returns an empty string, and onPostExecute adds nothing.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Map;

@Keep
public class TAsyncSaveDataToSendLater extends AsyncTask< Map, Void, String > {

    public static final String TAG = "TAIL-SDK";
    /**
     * The count check below inserts without deleting while 0 to 4 rows are queued, so a fifth row
     * is added freely; from then on each new row first replaces the oldest.
     */
    public static final int MAX_COLLECTED_DATAITENS = 4;
    public SQLiteDatabase db;
    public int classNameHash = 1228979898;
    public TAsyncSaveDataToSendLater(SQLiteDatabase db){
        this.db = db;
    }

    @Override
    public String doInBackground(Map... maps) {

        try{
            db.beginTransaction();

            // Figure out if there is already the maximumnumber of ContentValues
            Map collectedDataItem = maps[0];
            ContentValues values = new ContentValues();
            ContentValues updateMainRow = new ContentValues();

            // Works on a copy so the removals don't change TailDMPDb.dbfields. The two job-time
            // fields are neither queued nor written to the 9999 row.
            ArrayList<String> localDbFields = new ArrayList<String>(TailDMPDb.dbfields);
            localDbFields.remove("updateCollectJobTime");
            localDbFields.remove("updateSendJobTime");
            for (int fieldRun=0; fieldRun<localDbFields.size(); fieldRun++){
                if (!(collectedDataItem.containsKey(localDbFields.get(fieldRun)))){

                    // Absent fields still get a value so the queued row is complete: the first
                    // field in the list gets 91553 and every other absent field gets an empty
                    // string.
                    if (fieldRun == 0){
                        values.put(localDbFields.get(fieldRun),"91553");  // user_id of queued data items
                    }else{
                        values.put(localDbFields.get(fieldRun),"");
                    }
                }else{
                    // Present values are stored via toString, so a null map value throws here and
                    // the whole transaction rolls back. Only present fields go into updateMainRow,
                    // so other columns of the 9999 row keep their old values.
                    String propertyValue = collectedDataItem.get(localDbFields.get(fieldRun)).toString();
                    values.put(localDbFields.get(fieldRun),propertyValue);
                    updateMainRow.put(localDbFields.get(fieldRun),propertyValue);
                }
            }

            int count = 0;
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM tailtargetdata WHERE user_id = 91553", null);
            c.moveToFirst();
            count = c.getInt(0);
            c.close();

            // Example: with 3 queued rows the item is simply inserted, giving 4; with 5 the else
            // branch deletes first.
            if (count <= MAX_COLLECTED_DATAITENS){

                db.insertOrThrow("tailtargetdata", null, values);
                db.update("tailtargetdata", updateMainRow, "user_id = 9999", null );

                db.setTransactionSuccessful();
            }else{

                // Drop the oldest queued item before adding the new one
                String latestApp = "";
                // Picks the row with the smallest lastRequest. The delete matches on that value,
                // so every queued row sharing it is removed. With no match latestApp stays empty,
                // and the delete only hits rows whose lastRequest is an empty string.
                Cursor cInner = db.rawQuery("SELECT * FROM tailtargetdata WHERE user_id = 91553 ORDER BY lastRequest ASC LIMIT 1", null);
                while(cInner.moveToNext()){
                    latestApp = cInner.getString(cInner.getColumnIndex("lastRequest"));
                }
                cInner.close();

                String delete = "DELETE FROM tailtargetdata" + " WHERE user_id = 91553 AND lastRequest = ?";

                db.execSQL(delete, new Object[]{ latestApp });

                db.insertOrThrow("tailtargetdata", null, values);
                db.update("tailtargetdata", updateMainRow, "user_id = 9999", null );

                db.setTransactionSuccessful();
            }
        } catch (Exception e){
            Log.e(TAG, "TAsyncSaveDataToSendLater - Error while trying to add values to database" + e.getMessage());
        } finally {
            try{
                // endTransaction without a prior setTransactionSuccessful rolls back, which undoes
                // partial work after an exception. The check skips the call when the database is
                // null or closed.
                if (db != null  && db.isOpen()) {
                    db.endTransaction();
                }

            }catch(Exception e){
                Log.e(TAG, Log.getStackTraceString(e));
                return "";
            }
        }

        return "";

    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
