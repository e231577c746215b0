package com.torromex.flowsensesdk.LocationService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the proximity alert of a watched geofence and hands it to GeofenceIntent.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceIntent.enqueue(context, intent);
    }
}
