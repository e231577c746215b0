/*
 * Looks up the device's advertising ID from Google Play services in the background and returns it
 * as a string. The result is "not-available" when the lookup throws or returns null, "opt-out"
 * when the user has limited ad tracking, and the ID otherwise. A failed Play services availability
 * check is only logged and the lookup is still attempted; any exception is passed to
 * TailDMPLogger.
 */
package digital.tail.sdk.tail_mobile_sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.ref.WeakReference;

@Keep
public class TAsyncAdvID extends AsyncTask<Void, Void, String> {

    public final WeakReference<Context> context;
    public int classNameHash = -42147994;

    public TAsyncAdvID(Context context) {
        // Unlike the database tasks, this stores the given context itself rather than its
        // application context.
        this.context = new WeakReference<Context>(context);
    }

    @Override
    public String doInBackground(Void... params) {

        String adv_id = "not-available";

        try {

            if( GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context.get()) != ConnectionResult.SUCCESS){
                Log.e("TAIL-SDK", "GoogleApiAvailability NOT available " + GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( this.context.get()) );
            }
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context.get());
            if (adInfo != null) {
                adv_id = adInfo.isLimitAdTrackingEnabled() ? "opt-out" : adInfo.getId() ;
            }

        } catch (Exception e) {
            TailDMPLogger.setMessage(e, this.classNameHash, this.context.get());
        }

        return adv_id;
    }
}
