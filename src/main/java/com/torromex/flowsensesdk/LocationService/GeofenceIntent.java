package com.torromex.flowsensesdk.LocationService;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.torromex.flowsensesdk.InAppEvent.InAppEvent;
import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Model.LocationEventStore;

import java.util.HashMap;

/**
 * A geofence entered or left: noted for the next geofence download, kept as the geofence the device is in (or
 * none), and sent as an event. Entering schedules the check-in (CheckInScheduler) after the dwell time; leaving
 * cancels it.
 */
public class GeofenceIntent extends JobIntentService {

    public static final int JOB_ID = 1004;
    public static final int CHECK_IN_JOB_ID = 1005;
    public static final long DWELL_TIME = 5 * 60 * 1000L;

    static void enqueue(Context context, Intent alert) {
        enqueueWork(context, GeofenceIntent.class, JOB_ID, new Intent(alert).setClass(context, GeofenceIntent.class));
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String id = intent.getStringExtra(LocationMonitor.EXTRA_GEOFENCE_ID);
        if (id == null) {
            return;
        }
        boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);
        DeviceModel device = DeviceModel.getInstance(this);
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (entering) {
            LocationEventStore.getInstance().addEntered(id, this);
            device.setInsideGeofence(id);
            device.resetCheckIn();
            device.setCheckInTime(System.currentTimeMillis());
            scheduler.schedule(new JobInfo.Builder(CHECK_IN_JOB_ID, new ComponentName(this, CheckInScheduler.class))
                    .setMinimumLatency(DWELL_TIME).build());
        } else {
            LocationEventStore.getInstance().addExited(id, this);
            device.setInsideGeofence("");
            scheduler.cancel(CHECK_IN_JOB_ID);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("geofence_id", id);
        new InAppEvent().SaveAndSendEvent(this, entering ? "geofence_enter" : "geofence_exit", params);
    }
}
