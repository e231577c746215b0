package digital.tail.sdk.tail_mobile_sdk;

import android.app.job.JobParameters;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import java.util.Map;

/**
 * The all-data job (TailDMP.JOB_ID_SENDALLURL, every six hours): sends the whole stored user data
 * with a request for configuration (TAsyncSendALLJSON), applies the configuration answered
 * (TAsyncProcessConfig) and, when no account was stored, saves the device map again.
 */
@Keep
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TailDMPSendALLDataJobService extends TailDMPJobService {

    {
        classNameHash = 1915290716;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        try {
            final TailDMPDeviceMapping deviceMap = getTailDMP().deviceMapping;
            asyncOperation = new TAsyncSendALLJSON(getApplicationContext(), deviceMap, true) {
                @Override
                public void onPostExecute(Map r) {
                    if (r.get("result").toString().length() > 0) {
                        new TAsyncProcessConfig(r.get("result").toString(), TailDMPDb.getInstance(getApplicationContext()).getdatabase(), getApplicationContext()).execute();
                    }
                    if (r.get("reloadDevicemap").toString().equals("YES")) {
                        new TAsyncReloadDevicemapAndSave(deviceMap, getApplicationContext()).execute();
                    }
                    jobFinished(params, false);
                }
            }.execute();
            return true;
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, getApplicationContext());
            return false;
        }
    }
}
