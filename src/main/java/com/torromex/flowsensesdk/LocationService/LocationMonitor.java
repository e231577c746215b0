package com.torromex.flowsensesdk.LocationService;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.torromex.flowsensesdk.DBHelper.DBHelper_Geofence;
import com.torromex.flowsensesdk.DBHelper.DBManager_Geofence;
import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.SdkLogger;

/**
 * Location monitoring: while on, the location job takes the device's location now and then, and the stored
 * geofences are watched (the system's proximity alerts, delivered to GeofenceBroadcastReceiver).
 */
public class LocationMonitor {

    public static final String EXTRA_GEOFENCE_ID = "geofence_id";

    private static LocationMonitor instance;

    private final Context context;

    private LocationMonitor(Context context) {
        this.context = context;
    }

    public static synchronized LocationMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new LocationMonitor(context.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        DeviceModel.getInstance(context).setIs_location_on(true);
        LocationJobManager.getInstance(context).schedule();
        watchGeofences();
        SdkLogger.log(1, "Location monitoring started");
    }

    public void stop() {
        DeviceModel.getInstance(context).setIs_location_on(false);
        LocationJobManager.getInstance(context).cancel();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (DBManager_Geofence.Geofence geofence : geofences().getGeofences()) {
            manager.removeProximityAlert(alert(geofence.id));
        }
        SdkLogger.log(1, "Location monitoring stopped");
    }

    /** Watches each stored geofence (again). */
    public void watchGeofences() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (DBManager_Geofence.Geofence geofence : geofences().getGeofences()) {
                manager.addProximityAlert(geofence.latitude, geofence.longitude, geofence.radius, -1, alert(geofence.id));
            }
        } catch (SecurityException e) {
            SdkLogger.log(3, "No location permission to watch geofences");
        }
    }

    private DBManager_Geofence geofences() {
        return DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(context));
    }

    private PendingIntent alert(String id) {
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class).putExtra(EXTRA_GEOFENCE_ID, id);
        return PendingIntent.getBroadcast(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
