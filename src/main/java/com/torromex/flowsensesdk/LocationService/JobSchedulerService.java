package com.torromex.flowsensesdk.LocationService;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.Log;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Intent intent = new Intent(this.getApplicationContext(), LocationIntent.class);
        // The geofence refresh is only enqueued from API 26 on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            GetGeofencesJobIntent.enqueueGeofenceUpdate(this.getApplicationContext());
        }
        // JobIntent reads nothing from this intent.
        JobIntent.enqueueWork(this.getApplicationContext(), JobIntent.class, 0, intent);
        LocationJobManager jobHelper = LocationJobManager.getInstance(this.getApplicationContext());
        // Each run schedules the next one.
        jobHelper.schedule();
        // Returning false means the work has been handed off and this job is finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.e("TorromexSDK", "Job Failed, retrying to start");
        // Returning true asks the system to run the job again after it is stopped.
        return true;
    }
}
