package digital.tail.sdk.tail_mobile_sdk;

import android.app.job.JobParameters;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The collect job (TailDMP.JOB_ID, every collect interval): for an opted-in user, queues what the
 * device is doing now (where, the user's activity, the app, the carrier) as a data item to send
 * later (TAsyncSaveDataToSendLater).
 */
@Keep
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TailDMPCollectDataJobService extends TailDMPJobService {

    {
        classNameHash = -407151990;
    }

    /**
     * The data item of this moment, from the device map.
     */
    private static Map<String, String> collectItem(TailDMPDeviceMapping dm) {
        dm.getGeoLocationData();
        Map<String, String> item = new HashMap<>();
        item.put("latitude", dm.getLatitude() == null ? "" : "" + dm.getLatitude());
        item.put("longitude", dm.getLongitude() == null ? "" : "" + dm.getLongitude());
        item.put("activity", dm.getActivity());
        item.put("currentApp", dm.getCurrentApp());
        item.put("carrierName", dm.getCarrierName());
        item.put("lastRequest", "" + new Date().getTime());
        return item;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        try {
            final TailDMP dmp = getTailDMP();
            final SQLiteDatabase db = TailDMPDb.getInstance(getApplicationContext()).getdatabase();
            asyncOperation = new TAsyncGetUserData(db) {
                @Override
                public void onPostExecute(TailDMPData data) {
                    super.onPostExecute(data);
                    if (!"1".equals(data.optin)) {
                        Log.e(TAG, "User must be optin to collect data");
                        jobFinished(params, false);
                        return;
                    }
                    asyncOperation = new TAsyncSaveDataToSendLater(db) {
                        @Override
                        public void onPostExecute(String result) {
                            super.onPostExecute(result);
                            jobFinished(params, false);
                        }
                    }.execute(collectItem(dmp.deviceMapping));
                }
            }.execute();
            return true;
        } catch (Exception e) {
            TailDMPLogger.setMessage(e, classNameHash, getApplicationContext());
            return false;
        }
    }
}
