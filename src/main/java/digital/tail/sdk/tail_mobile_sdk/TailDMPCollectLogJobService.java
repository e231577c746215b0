package digital.tail.sdk.tail_mobile_sdk;

import android.app.job.JobParameters;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;

/**
 * The log job (TailDMP.JOB_ID_COLLECTLOG, weekly): sends the SDK's stored errors as logs
 * (TAsyncGenerateLogToSend, TAsyncSendLogsJSON).
 */
@Keep
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TailDMPCollectLogJobService extends TailDMPJobService {

    {
        classNameHash = 1078946213;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        try {
            asyncOperation = new TAsyncGenerateLogToSend(getApplicationContext()) {
                @Override
                public void onPostExecute(ArrayList linksToSend) {
                    super.onPostExecute(linksToSend);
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
