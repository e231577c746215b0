package digital.tail.sdk.tail_mobile_sdk;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

/**
 * The SDK's error log. Each error goes to logcat and, when a context is given, into the
 * tailtargeterror table (TAsyncSaveErrorMessage), from where TailDMPCollectLogJobService sends the
 * stored errors as logs. The same error from the same class is stored once: errorHashId is the
 * SHA-256 of the class hash and the stack trace.
 */
@Keep
public class TailDMPLogger {

    public static final String TAG = "TAIL-SDK";
    /**
     * classNameHash of TAsyncSaveErrorMessage: an error of the error store itself only goes to
     * logcat, so a failing store can't feed itself.
     */
    public static final int ERROR_STORE_HASH = -1650385321;

    @Keep
    public static void setMessage(Exception e, int classNameHash, Context context) {
        try {
            String stacktrace = Log.getStackTraceString(e);
            Log.e(TAG, stacktrace);
            if (context == null || classNameHash == ERROR_STORE_HASH) {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("error_id", classNameHash);
            values.put("cause", e.getClass().getName() + ": " + e.getMessage());
            values.put("stacktrace", stacktrace);
            values.put("errorHashId", TailDMP.convertToSHA256(classNameHash + "\n" + stacktrace));
            new TAsyncSaveErrorMessage(context).execute(values);
        } catch (Exception ex) {
            Log.e(TAG, "Unable to store an error of the SDK " + ex.getMessage());
        }
    }
}
