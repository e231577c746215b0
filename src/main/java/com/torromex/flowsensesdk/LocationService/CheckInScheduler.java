package com.torromex.flowsensesdk.LocationService;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The dwell time in a geofence is over: the check-in work goes to CheckInJobIntent.
 */
public class CheckInScheduler extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        CheckInJobIntent.enqueue(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
