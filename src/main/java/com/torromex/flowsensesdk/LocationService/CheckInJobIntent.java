package com.torromex.flowsensesdk.LocationService;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.torromex.flowsensesdk.InAppEvent.InAppEvent;
import com.torromex.flowsensesdk.Model.DeviceModel;

import java.util.HashMap;

/**
 * Checks the device in at the geofence it is still in: one "check_in" event per stay.
 */
public class CheckInJobIntent extends JobIntentService {

    public static final int JOB_ID = 1003;

    static void enqueue(Context context) {
        enqueueWork(context, CheckInJobIntent.class, JOB_ID, new Intent(context, CheckInJobIntent.class));
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        DeviceModel device = DeviceModel.getInstance(this);
        if (!device.isInsideGeofence() || device.stopSendingCheckIn()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("geofence_id", device.getGeofenceID());
        params.put("since", device.getCheckInTime());
        new InAppEvent().SaveAndSendEvent(this, "check_in", params);
        device.setStopSendingCheckIn(true);
    }
}
