package digital.tail.sdk.tail_mobile_sdk;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;

/**
 * Returns the package name of the app the SDK runs in, "" when the context is gone.
 */
@Keep
public class TAsyncCurrentApp extends AsyncTask<Void, Void, String> {

    public final WeakReference<Context> context;
    public int classNameHash = 1604435938;

    public TAsyncCurrentApp(Context context) {
        this.context = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            Context c = context.get();
            return c == null ? "" : c.getPackageName();
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context.get());
            return "";
        }
    }
}
