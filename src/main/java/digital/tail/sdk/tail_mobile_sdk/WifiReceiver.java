package digital.tail.sdk.tail_mobile_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Takes the Wi-Fi scan that TailDMPDeviceMapping.scanWifi started for a beacon sighting: unregisters
 * itself and queues the beacon with the scan results (TAsyncSaveBeaconData). Without the results
 * (no permission to read them) the beacon is queued without networks. The user's activity is the
 * device map's, when the SDK is up.
 */
@Keep
public class WifiReceiver extends BroadcastReceiver {

    public static final String TAG = "TAIL-SDK";
    public int classNameHash = -1353245426;
    public Context context;
    public TailBeaconData beacon;

    public WifiReceiver(Context context, TailBeaconData beacon) {
        this.context = context.getApplicationContext();
        this.beacon = beacon;
    }

    public void setBeacon(TailBeaconData beacon) {
        this.beacon = beacon;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Wi-Fi receiver was not registered");
        }
        if (beacon == null) {
            return;
        }
        List<ScanResult> results = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            results = wifi.getScanResults();
        } catch (SecurityException e) {
            Log.e(TAG, "No permission to read the Wi-Fi scan results");
        }
        try {
            String activity = TailDMP.INSTANCE == null || TailDMP.INSTANCE.deviceMapping == null ? "" : TailDMP.INSTANCE.deviceMapping.getActivity();
            new TAsyncSaveBeaconData(beacon.getBeaconID(), context, beacon.getLatitude(), beacon.getLongitude(),
                    activity, beacon.getBeaconTimestamp(), results).execute();
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }
}
