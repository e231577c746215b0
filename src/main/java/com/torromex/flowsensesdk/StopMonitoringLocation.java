/*
 * Stops the shared location monitor as soon as it is constructed; the object holds no state.
 */
package com.torromex.flowsensesdk;

import android.content.Context;

import com.torromex.flowsensesdk.LocationService.LocationMonitor;

/**
 * Stops location monitoring.
 */

public class StopMonitoringLocation {

    public StopMonitoringLocation(Context context) {
        LocationMonitor.getInstance(context).stop();
    }
}
