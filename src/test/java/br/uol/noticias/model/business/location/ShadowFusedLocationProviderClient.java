package br.uol.noticias.model.business.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Google Play services location, the fused provider of play-services-location: the
 * Robolectric device has none, so its last location is the device's last known location of the fused provider as the
 * test sets it on the framework's location manager, none when unset (applied per test class with @Config(shadows = ...)).
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    @Implementation
    public Task<Location> getLastLocation() {
        final android.location.LocationManager device = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return Tasks.forResult(device.getLastKnownLocation(android.location.LocationManager.FUSED_PROVIDER));
    }
}
