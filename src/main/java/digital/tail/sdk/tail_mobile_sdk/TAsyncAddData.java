/*
 * Upserts the single profile row keyed by user_id 9999 in the tailtargetdata table from a
 * TailDMPDeviceMapping, off the main thread. doInBackground opens a transaction and always stamps
 * lastRequest with the current epoch milliseconds. It then either updates the existing row with
 * the mapping's fields or inserts a fresh row. The caller supplies the database handle, which
 * TAsyncAddOrUpdateTag also writes to in the same table. Failures are logged and reported through
 * TailDMPLogger, and the task returns null in every case.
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
import java.util.Date;

@Keep
public class TAsyncAddData extends AsyncTask<TailDMPDeviceMapping, Void, String> {

    public static final String TAG = "TAIL-SDK";
    /**
     * The caller owns this handle and it is never closed here. The finally block only touches the
     * transaction when the handle is non-null and open.
     */
    public SQLiteDatabase db;
    /**
     * The application context is held weakly, so get() may return null once it is collected. It is
     * only used for error reporting.
     */
    public final WeakReference<Context> context;
    /**
     * Passed with every caught exception to TailDMPLogger.setMessage, to tag where the error came
     * from.
     */
    public int classNameHash = -1866257341;

    public TAsyncAddData(SQLiteDatabase syncDb, Context context) {
        this.context = new WeakReference<>(context.getApplicationContext());
        this.db = syncDb;
    }

    private boolean hasDB() {
        return this.db != null;
    }

    @Override
    public String doInBackground(TailDMPDeviceMapping... deviceMapping) {
        // Only the first mapping is read; any further arguments are ignored.
        TailDMPDeviceMapping dm = deviceMapping[0];
        Cursor cursor = null;

        try {
            db.beginTransaction();

            ContentValues newUpdateDMValues = new ContentValues();

            Date now = new Date();
            // Epoch milliseconds as a decimal string, so a time of 1234 ms becomes "1234". The
            // value goes into lastRequest in both branches.
            String currentTime = "" + now.getTime();

            newUpdateDMValues.put("lastRequest", currentTime);

            cursor = db.rawQuery("SELECT * FROM tailtargetdata WHERE user_id = 9999;", null);

            // Any existing 9999 row is updated in place. Only the mapping fields listed here
            // change, while columns such as language, timezone, brand and model keep their stored
            // values.
            if (cursor.getCount() > 0) {

                newUpdateDMValues.put("userHashTel", dm.getUserHashTel());
                newUpdateDMValues.put("userHash", dm.getUserHash());
                newUpdateDMValues.put("userHashCPF", dm.getUserHashCPF());
                newUpdateDMValues.put("userHashEmail", dm.getUserHashEmail());
                newUpdateDMValues.put("advertisingId", dm.getAdvertisingId());
                newUpdateDMValues.put("tags", dm.getTagsJSONFormated());
                newUpdateDMValues.put("latitude", dm.getLatitude());
                newUpdateDMValues.put("longitude", dm.getLongitude());
                newUpdateDMValues.put("lastLatitude", dm.getLastLatitude());
                newUpdateDMValues.put("lastLongitude", dm.getLastLongitude());
                newUpdateDMValues.put("os", dm.getOs());
                newUpdateDMValues.put("apps", dm.getAppsJSONFormated());
                newUpdateDMValues.put("carrierName", dm.getCarrierName());
                newUpdateDMValues.put("accountID", dm.getAccountID());
                newUpdateDMValues.put("activity", dm.getActivity());

                db.update("tailtargetdata", newUpdateDMValues, "user_id = 9999", null);
            }else{

                // With no row yet, a new 9999 row is inserted holding the lastRequest stamp and
                // empty strings in the listed columns. The mapping's values are not written on
                // this path.
                newUpdateDMValues.put("user_id", "9999");
                newUpdateDMValues.put("apiVersion", "");
                newUpdateDMValues.put("userHash", "");
                newUpdateDMValues.put("userHashCPF", "");
                newUpdateDMValues.put("userHashEmail", "");
                newUpdateDMValues.put("userHashTel", "");
                newUpdateDMValues.put("advertisingId", "");
                newUpdateDMValues.put("tags", "");
                newUpdateDMValues.put("latitude", "");
                newUpdateDMValues.put("longitude", "");
                newUpdateDMValues.put("language", "");
                newUpdateDMValues.put("lastLatitude", "");
                newUpdateDMValues.put("lastLongitude", "");
                newUpdateDMValues.put("timezone", "");
                newUpdateDMValues.put("os", "");
                newUpdateDMValues.put("apps", "");
                newUpdateDMValues.put("brand", "");
                newUpdateDMValues.put("product", "");
                newUpdateDMValues.put("device", "");
                newUpdateDMValues.put("hardware", "");
                newUpdateDMValues.put("manufacturer", "");
                newUpdateDMValues.put("carrierName", "");
                newUpdateDMValues.put("model", "");
                newUpdateDMValues.put("accountID", "");
                newUpdateDMValues.put("activity", "");


                // insertOrThrow raises on a constraint or SQL error, so the failure reaches the
                // catch block below.
                db.insertOrThrow("tailtargetdata", null, newUpdateDMValues);
            }


            // This releases the cursor on the normal path; the finally block repeats the check for
            // paths that threw earlier.
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {

            Log.e(TAG, "Error while trying to add values to database" + e.getMessage());
            TailDMPLogger.setMessage(e, this.classNameHash, this.context.get());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Whenever the handle is open, this marks the transaction successful and ends it,
            // committing the statements that ran before this point.
            if(this.hasDB() && db.isOpen()){
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }

        // The result is always null, and onPostExecute does nothing beyond the base call.
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
