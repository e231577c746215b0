package com.torromex.flowsensesdk.DailyJobs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily alarm: its work goes to AliveIntent.
 */
public class AliveAlarmIntent extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AliveIntent.enqueue(context);
    }
}
