package com.torromex.flowsensesdk.DailyJobs;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.torromex.flowsensesdk.InAppEvent.InAppEvent;
import com.torromex.flowsensesdk.Model.DeviceModel;

import java.util.HashMap;

/**
 * The daily work: a registered device tells the server it is alive (an "alive" event with its SDK version and
 * whether location is on), which also sends the events kept meanwhile.
 */
public class AliveIntent extends JobIntentService {

    public static final int JOB_ID = 1102;

    static void enqueue(Context context) {
        enqueueWork(context, AliveIntent.class, JOB_ID, new Intent(context, AliveIntent.class));
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        DeviceModel device = DeviceModel.getInstance(this);
        if (device.getTorromex_id() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdk_version", device.getSdk_version());
        params.put("location_on", device.is_location_on());
        new InAppEvent().SaveAndSendEvent(this, "alive", params);
    }
}
