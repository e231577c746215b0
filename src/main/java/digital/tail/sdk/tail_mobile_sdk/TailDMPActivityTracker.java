package digital.tail.sdk.tail_mobile_sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Tracks what the user is doing (still, walking, in a vehicle...) with Google Play services'
 * activity recognition, every TRACKING_PERIOD milliseconds, into the device map's activity. Needs
 * the activity recognition permission; without it tracking doesn't start.
 */
@Keep
public class TailDMPActivityTracker {

    public static final String TAG = "TAIL-SDK";
    public static final String ACTION_ACTIVITY = "digital.tail.sdk.tail_mobile_sdk.ACTIVITY_RECOGNIZED";
    public static final int REQUEST_CODE = 91554;
    public int classNameHash = 1143364402;
    /**
     * Half the default collect period (15 minutes), as setIntervalToExecuteJob sets it.
     */
    public int TRACKING_PERIOD = 15 * 60 * 1000 / 2;
    public final Context context;
    public final TailDMPDeviceMapping deviceMapping;
    public PendingIntent pendingIntent;
    public BroadcastReceiver receiver;

    public TailDMPActivityTracker(Context context, TailDMPDeviceMapping deviceMapping) {
        this.context = context.getApplicationContext();
        this.deviceMapping = deviceMapping;
    }

    public void setTRACKING_PERIOD(int trackingPeriod) {
        this.TRACKING_PERIOD = trackingPeriod;
    }

    private boolean hasPermission() {
        String permission = Build.VERSION.SDK_INT >= 29 ? Manifest.permission.ACTIVITY_RECOGNITION
                : "com.google.android.gms.permission.ACTIVITY_RECOGNITION";
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String name(int type) {
        switch (type) {
            case DetectedActivity.IN_VEHICLE: return "IN_VEHICLE";
            case DetectedActivity.ON_BICYCLE: return "ON_BICYCLE";
            case DetectedActivity.ON_FOOT: return "ON_FOOT";
            case DetectedActivity.RUNNING: return "RUNNING";
            case DetectedActivity.STILL: return "STILL";
            case DetectedActivity.TILTING: return "TILTING";
            case DetectedActivity.WALKING: return "WALKING";
            default: return "UNKNOWN";
        }
    }

    /**
     * Asks for activity updates, replacing an earlier request.
     */
    @SuppressLint({"MissingPermission", "UnspecifiedRegisterReceiverFlag"})
    public void startActivityTracking() {
        try {
            if (!hasPermission()) {
                Log.e(TAG, "Activity tracking needs the ACTIVITY_RECOGNITION permission");
                return;
            }
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        if (ActivityRecognitionResult.hasResult(intent)) {
                            int type = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity().getType();
                            deviceMapping.setActivity(name(type));
                        }
                    }
                };
                IntentFilter filter = new IntentFilter(ACTION_ACTIVITY);
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, filter);
                }
            }
            // Play services adds the result to the intent, so it must stay mutable.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE,
                    new Intent(ACTION_ACTIVITY).setPackage(context.getPackageName()), flags);
            ActivityRecognition.getClient(context).requestActivityUpdates(TRACKING_PERIOD, pendingIntent);
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    @SuppressLint("MissingPermission")
    public void stopActivityTracking() {
        try {
            if (pendingIntent != null) {
                ActivityRecognition.getClient(context).removeActivityUpdates(pendingIntent);
                pendingIntent = null;
            }
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }
}
