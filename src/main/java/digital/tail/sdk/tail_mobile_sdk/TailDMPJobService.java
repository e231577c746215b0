package digital.tail.sdk.tail_mobile_sdk;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import digital.tail.sdk.tail_mobile_sdk.exception.TailDMPException;

/**
 * The SDK's job services: TailDMP schedules them (scheduleJob, from an instance it made, with its
 * own context), and the system runs them, each with its work on an AsyncTask that onStopJob
 * cancels. A job starting in a fresh process sets the SDK up from the stored data first.
 */
@Keep
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class TailDMPJobService extends JobService {

    public static final String TAG = "TAIL-SDK";
    public int classNameHash = 1520384771;
    public AsyncTask asyncOperation;

    /**
     * Schedules the job, replacing a job of the same id.
     */
    public void scheduleJob(JobInfo build, Context context) {
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler.schedule(build) != JobScheduler.RESULT_SUCCESS) {
                Log.e(TAG, "Unable to schedule the job " + build.getId());
            }
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, context);
        }
    }

    /**
     * The SDK, initialized (and its data reloaded from the database) when the process was started
     * for the job.
     */
    public TailDMP getTailDMP() throws TailDMPException {
        synchronized (TailDMP.class) {
            if (TailDMP.INSTANCE == null) {
                TailDMP.initialize(getApplicationContext());
                TailDMP.getInstance().deviceMapping.reloadDatafromDB();
            }
            return TailDMP.getInstance();
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (asyncOperation != null) {
            asyncOperation.cancel(true);
        }
        // Run again later.
        return true;
    }
}
