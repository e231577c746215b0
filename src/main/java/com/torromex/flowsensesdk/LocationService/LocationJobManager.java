package com.torromex.flowsensesdk.LocationService;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Schedules the location job (JobSchedulerService) a quarter of an hour ahead; each run schedules the next.
 */
public class LocationJobManager {

    public static final int JOB_ID = 53453;
    public static final long INTERVAL = 15 * 60 * 1000L;

    private static LocationJobManager instance;

    private final Context context;

    private LocationJobManager(Context context) {
        this.context = context;
    }

    public static synchronized LocationJobManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationJobManager(context.getApplicationContext());
        }
        return instance;
    }

    public void schedule() {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, JobSchedulerService.class))
                .setMinimumLatency(INTERVAL)
                .setPersisted(true)
                .build());
    }

    public void cancel() {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(JOB_ID);
    }
}
