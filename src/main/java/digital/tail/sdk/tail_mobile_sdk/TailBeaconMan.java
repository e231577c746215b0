package digital.tail.sdk.tail_mobile_sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeOptions;

/**
 * Beacon scanning: a background Nearby subscription (Bluetooth Low Energy) whose sightings reach
 * BGBeaconReciever, kept up by the periodic CheckNearByJobService.
 */
@Keep
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TailBeaconMan {

    public static final String TAG = "TAIL-SDK";
    /**
     * How often CheckNearByJobService renews the subscription.
     */
    public static final long CHECK_PERIOD = 60 * 60 * 1000;
    public int classNameHash = -1532590829;
    public final Context context;

    public TailBeaconMan(Context context) {
        this.context = context.getApplicationContext();
    }

    private PendingIntent getPendingIntent() {
        // Nearby adds the messages to the intent, so it must stay mutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        return PendingIntent.getBroadcast(context, 0, new Intent(context, BGBeaconReciever.class), flags);
    }

    /**
     * Subscribes to beacons from the activity when there is one (where Nearby can ask the user),
     * else from the app, and schedules the check job.
     */
    public void buildClient(Activity activity) {
        try {
            SubscribeOptions options = new SubscribeOptions.Builder().setStrategy(Strategy.BLE_ONLY).build();
            Nearby.getMessagesClient(activity != null ? activity : context).subscribe(getPendingIntent(), options);

            JobInfo check = new JobInfo.Builder(CheckNearByJobService.JOB_ID, new ComponentName(context, CheckNearByJobService.class))
                    .setPeriodic(CHECK_PERIOD)
                    .setPersisted(true)
                    .build();
            new CheckNearByJobService().scheduleJob(check, context);
        } catch (Exception e) {
            Log.e(TAG, "Unable to start beacon scanning");
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    /**
     * Ends the subscription and the check job.
     */
    public void shutdown() {
        try {
            Nearby.getMessagesClient(context).unsubscribe(getPendingIntent());
            new CheckNearByJobService().stopJobService(context);
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }
}
