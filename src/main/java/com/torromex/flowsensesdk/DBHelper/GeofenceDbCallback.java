package com.torromex.flowsensesdk.DBHelper;

/**
 * Told when a change of the geofence table is done.
 */
public interface GeofenceDbCallback {
    void onComplete();
}
