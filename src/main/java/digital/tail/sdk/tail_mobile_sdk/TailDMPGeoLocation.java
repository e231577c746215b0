package digital.tail.sdk.tail_mobile_sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

/**
 * The device's location as the location providers last knew it; nothing is requested from them.
 */
@Keep
public class TailDMPGeoLocation {

    /**
     * A fix this much newer than another wins over it whatever their accuracy.
     */
    public static final long SIGNIFICANTLY_NEWER = 2 * 60 * 1000;
    public int classNameHash = -1999614837;
    public Context context;
    public LocationManager locationManager;

    public TailDMPGeoLocation(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The best last known fix of the providers: the newest, or of two within two minutes of each
     * other the more accurate. null without a location permission or any fix.
     */
    @SuppressLint("MissingPermission")
    public Location startTrackLocation() {
        if (locationManager == null || !hasPermission()) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                long newer = best == null ? Long.MAX_VALUE : location.getTime() - best.getTime();
                if (newer > SIGNIFICANTLY_NEWER
                        || (newer > -SIGNIFICANTLY_NEWER && location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            } catch (SecurityException e) {
                TailDMPLogger.setMessage(e, classNameHash, context);
            }
        }
        return best;
    }
}
