package com.torromex.flowsensesdk.DailyJobs;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The daily job: its work goes to AliveIntent.
 */
public class AliveScheduler extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AliveIntent.enqueue(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
