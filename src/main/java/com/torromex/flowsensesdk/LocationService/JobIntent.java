package com.torromex.flowsensesdk.LocationService;

import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.torromex.flowsensesdk.Model.DeviceModel;

/**
 * Handles the work that JobSchedulerService enqueues with job id 0. Without an id it cancels the
 * location jobs; otherwise it starts the timer.
 */
public class JobIntent extends JobIntentService{

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        if(DeviceModel.getInstance(this.getApplicationContext()).getTorromex_id() == null) {
            LocationJobManager om = LocationJobManager.getInstance(this.getApplicationContext());
            om.cancel();
        } else {
            LocationTimer timer = LocationTimer.getInstance();
            timer.start(this.getApplicationContext());
        }
    }
}
