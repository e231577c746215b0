package com.torromex.flowsensesdk.location;

import android.content.Context;
import android.location.Location;

import com.torromex.flowsensesdk.InAppEvent.InAppEvent;
import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Model.LocationEventStore;
import com.torromex.flowsensesdk.SdkLogger;

import java.util.HashMap;

/**
 * Sends the device's locations as "location" events: a location is sent when it is at least the given distance
 * (km) from the last one sent, and at most the given number of locations per run of the app.
 */
public class LocationRecorder {

    private static LocationRecorder instance;

    private final Context context;
    private Location lastSent;

    private LocationRecorder(Context context) {
        this.context = context;
    }

    public static synchronized LocationRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LocationRecorder(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void record(LocationEventStore store, int maxPoints, float minDistanceKm) {
        DeviceModel device = DeviceModel.getInstance(context);
        Location location = new Location(store.getSource(context));
        try {
            location.setLatitude(Double.parseDouble(store.getLatitude(context)));
            location.setLongitude(Double.parseDouble(store.getLongitude(context)));
        } catch (NumberFormatException e) {
            return;
        }
        if (device.getSentPoints() >= maxPoints
                || (lastSent != null && lastSent.distanceTo(location) < minDistanceKm * 1000)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", store.getLatitude(context));
        params.put("lon", store.getLongitude(context));
        params.put("accuracy", store.getAccuracy());
        params.put("time", store.getTimeMillis(context));
        new InAppEvent().SaveAndSendEvent(context, "location", params);
        lastSent = location;
        device.increaseSentPoints();
        SdkLogger.log(1, "Recorded location " + location);
    }
}
