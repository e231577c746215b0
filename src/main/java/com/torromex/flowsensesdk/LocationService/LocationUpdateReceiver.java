package com.torromex.flowsensesdk.LocationService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.torromex.flowsensesdk.Model.LocationEventStore;
import com.torromex.flowsensesdk.location.LocationRecorder;

/**
 * Receives the location LocationTimer asked for: it becomes the last location and is recorded (mocked ones only
 * when allowed).
 */
public class LocationUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        if (location == null) {
            return;
        }
        LocationEventStore store = LocationEventStore.getInstance();
        store.setLatitude(String.valueOf(location.getLatitude()), context);
        store.setLongitude(String.valueOf(location.getLongitude()), context);
        store.setSource(location.getProvider(), context);
        store.setTimestamp(location.getTime(), context);
        store.setTime(location.getTime());
        store.setTimeMillis(location.getTime(), context);
        store.setStatus(0);
        store.setAccuracy(location.getAccuracy());
        if (!location.isFromMockProvider() || MockLocation.isAllowed(context)) {
            LocationRecorder.getInstance(context).record(store, 50, 0.51f);
        }
    }
}
