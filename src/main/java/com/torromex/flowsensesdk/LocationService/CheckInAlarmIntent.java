package com.torromex.flowsensesdk.LocationService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The check-in alarm: the check-in work goes to CheckInJobIntent.
 */
public class CheckInAlarmIntent extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CheckInJobIntent.enqueue(context);
    }
}
