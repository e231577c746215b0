package digital.tail.sdk.tail_mobile_sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues a beacon sighting to send later (TAsyncSaveDataToSendLater): the beacon, where and when it
 * was seen, the user's activity, and the Wi-Fi networks of the scan (scanResults, may be null) that
 * the stored wifiToScan names, as comma-separated ssid, bssid, capabilities, levels and frequency.
 */
@Keep
public class TAsyncSaveBeaconData extends TAsyncSaveDataToSendLater {

    public final Map<String, String> beacon = new HashMap<>();
    public List<ScanResult> scanResults;

    public TAsyncSaveBeaconData(String beaconID, Context context, String latitude, String longitude,
                                String activity, String beaconTimestamp, List<ScanResult> scanResults) {
        super(TailDMPDb.getInstance(context).getdatabase());
        this.classNameHash = -1923262101;
        beacon.put("beaconID", beaconID);
        beacon.put("latitude", latitude);
        beacon.put("longitude", longitude);
        beacon.put("activity", activity);
        beacon.put("lastRequest", beaconTimestamp);
        this.scanResults = scanResults;
    }

    private String wifiToScan() {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT wifiToScan FROM tailtargetdata WHERE user_id = 9999;", null);
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        } catch (Exception e) {
            Log.e(TAG, "Unable to read the networks to scan " + e.getMessage());
            return "";
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public String doInBackground(Map... maps) {
        if (scanResults != null) {
            List<String> wanted = Arrays.asList(wifiToScan().split(","));
            StringBuilder ssid = new StringBuilder(), bssid = new StringBuilder(), capabilities = new StringBuilder(),
                    levels = new StringBuilder(), frequency = new StringBuilder();
            for (ScanResult result : scanResults) {
                if (wanted.contains(result.SSID)) {
                    String sep = ssid.length() > 0 ? "," : "";
                    ssid.append(sep).append(result.SSID);
                    bssid.append(sep).append(result.BSSID);
                    capabilities.append(sep).append(result.capabilities);
                    levels.append(sep).append(result.level);
                    frequency.append(sep).append(result.frequency);
                }
            }
            beacon.put("ssid", ssid.toString());
            beacon.put("bssid", bssid.toString());
            beacon.put("capabilities", capabilities.toString());
            beacon.put("levels", levels.toString());
            beacon.put("frequency", frequency.toString());
        }
        return super.doInBackground(beacon);
    }
}
