package com.torromex.flowsensesdk.LocationService;

import android.app.IntentService;
import android.content.Intent;

import com.torromex.flowsensesdk.Model.DeviceModel;

/**
 * Same id check as JobIntent, on the IntentService path. The work runs on the service's worker
 * thread.
 */
public class LocationIntent extends IntentService {

    //----- Default constructor, must be included
    public LocationIntent() {
        // The name is used for the worker thread.
        super("LocationService");
    }

    // Will be called asynchronously by Android
    @Override
    protected void onHandleIntent(Intent intent) {
        if(DeviceModel.getInstance(getApplicationContext()).getTorromex_id() == null) {
            LocationJobManager om = LocationJobManager.getInstance(getApplicationContext());
            om.cancel();
        } else {
            LocationTimer timer = LocationTimer.getInstance();
            timer.start(getApplicationContext());
        }
    }
}
