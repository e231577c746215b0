package digital.tail.sdk.tail_mobile_sdk;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import digital.tail.sdk.tail_mobile_sdk.exception.TailDMPException;

import java.util.List;

@Keep
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CheckNearByJobService extends JobService {

    public int classNameHash = 524973375;
    public static final String TAG = "TAIL-SDK";
    public JobScheduler _jobScheduler;
    public JobInfo _build;
    public Context _context;
    public static int JOB_ID = 515153;
    public Messenger _callback;
    public Activity refActivity;
    public AsyncTask asyncOperation;
    public TailDMPDeviceMapping datamap;
    public TailDMP ref = null;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _context = null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Sends the service object itself as message 2. _callback must be set first.
     */
    private void sendMessage() {
        Message m = Message.obtain();
        m.what = 2;
        m.obj = this;
        try {
            _callback.send(m);
        } catch (RemoteException e) {
            Log.e(TAG, "Error passing service object back to activity.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            ref = TailDMP.getInstance();
        }catch (TailDMPException te){
            Log.e("TAIL-SDK", Log.getStackTraceString(te));
            }finally {
                if(ref == null){
                    forceInitTailDMP();
                }else{
                    try {
                        SQLiteDatabase db = TailDMPDb.getInstance(getApplicationContext()).getdatabase();
                        TAsyncGetUserData objAsyncGetUserData = new TAsyncGetUserData(db) {
                            @Override
                            public void onPostExecute(TailDMPData tailDMPData) {
                                super.onPostExecute(tailDMPData);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (tailDMPData.beaconEnabled.equals("1")) {
                                        ref.enableBeaconScan(null);
                                    }
                                }
                            }
                        };
                        objAsyncGetUserData.execute();
                    } catch (Exception e) {
                        TailDMPLogger.setMessage(e,classNameHash,_context);
                    }
                }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Reports the job as done without asking for a reschedule. stopJobService then cancels
            // JOB_ID, so it runs again only if scheduled anew.
            jobFinished(params, false);
        }
        stopJobService(getApplicationContext());
        return true;

    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        if (asyncOperation != null) {
            asyncOperation.cancel(true);
        }
        // Returning true asks the scheduler to run the job again later.
        return true;

    }

    @Override
    public boolean onUnbind(Intent arg0) {
        return super.onUnbind(arg0);
    }


    public void scheduleJob(JobInfo build, Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this._build = build;
                this._context = context;
                this._jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                List<JobInfo> jobs = _jobScheduler.getAllPendingJobs();
                boolean isExistingjob = false;
                for(int i=0;i < jobs.size(); i++){
                    if(jobs.get(i).getId() == JOB_ID){
                        isExistingjob = true;
                    }
                }
                // A job already pending under JOB_ID is left alone, so repeated calls don't reset
                // its timing.
                if(!isExistingjob) {
                    _jobScheduler.cancel(JOB_ID);
                    _jobScheduler.schedule(_build);
                }
            } else {
                Log.e(TAG, "Unable to Schedule Nearby Job, android api version lower than 21");
            }
        } catch (Exception ex) {
            TailDMPLogger.setMessage(ex, classNameHash, context);
            Log.e(TAG, "Unable to Schedule Nearby Job");
        }
    }

    private void forceInitTailDMP() {
        try {
            TailDMP.initialize(getApplicationContext());
            ref = TailDMP.getInstance();
            ref.deviceMapping.reloadDatafromDB();
        } catch (TailDMPException e) {
            Log.getStackTraceString(e);
        }
    }

    public void startJobService(JobInfo buildService, Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this._build = buildService;
                this._jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Unlike scheduleJob, this always schedules, replacing any job with the same ID.
                _jobScheduler.schedule(_build);
            } else {
                Log.e(TAG, "Unable to Schedule Nearby Job, android api version lower than 21");
            }

        } catch (Exception ex) {
            TailDMPLogger.setMessage(ex, classNameHash, context);
            Log.e(TAG, "Unable to Start Nearby Job");
        }
    }

    public void stopJobService(Context context) {
        try {
            //android code version above 5.0+ (lolipop releases)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this._jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                _jobScheduler.cancel(JOB_ID);
            } else {
                Log.e(TAG, "Unable to Schedule Nearby Job, android api version lower than 21");
            }
        } catch (Exception ex) {
            TailDMPLogger.setMessage(ex, classNameHash, context);
            Log.e(TAG, "Error while trying to schedule Nearby service " + ex.getMessage());
        }
    }

    public void setUICallback(Activity reference) {
        refActivity = reference;
    }


}
