package digital.tail.sdk.tail_mobile_sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Writes the entries of the first map (column name to value) into the main row (user_id 9999).
 * Returns "success" when the row was written, else "not-success"; callers compare the literal.
 */
@Keep
public class TAsyncUpdateData extends AsyncTask<Map, Void, String> {

    public static final String TAG = "TAIL-SDK";
    public int classNameHash = -1081573839;
    public SQLiteDatabase db;
    public final WeakReference<Context> context;

    public TAsyncUpdateData(SQLiteDatabase db, Context context) {
        this.db = db;
        this.context = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public String doInBackground(Map... maps) {
        try {
            ContentValues values = new ContentValues();
            for (Object entry : maps[0].entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                values.put(e.getKey().toString(), e.getValue() == null ? "" : e.getValue().toString());
            }
            if (db.update("tailtargetdata", values, "user_id = 9999", null) == 1) {
                return "success";
            }
            Log.e(TAG, "Unable to update data, the user row is missing");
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
