package com.torromex.flowsensesdk.LocationService;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.torromex.flowsensesdk.SdkLogger;

/**
 * Asks the system for one location from the network provider, delivered to LocationUpdateReceiver.
 */
public class LocationTimer {

    private static LocationTimer instance;

    public static synchronized LocationTimer getInstance() {
        if (instance == null) {
            instance = new LocationTimer();
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void start(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        PendingIntent update = PendingIntent.getBroadcast(context, 0, new Intent(context, LocationUpdateReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        try {
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, update);
        } catch (SecurityException | IllegalArgumentException e) {
            SdkLogger.log(3, "Can't request a location: " + e);
        }
    }
}
