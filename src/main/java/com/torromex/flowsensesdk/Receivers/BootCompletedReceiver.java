package com.torromex.flowsensesdk.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torromex.flowsensesdk.LocationService.LocationMonitor;
import com.torromex.flowsensesdk.Model.DeviceModel;

public class BootCompletedReceiver extends BroadcastReceiver {

    public BootCompletedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        DeviceModel deviceModel = DeviceModel.getInstance(context);

        //Don't start location manager if we don't have a TorromexID - Meaning we have not registered
        if(deviceModel.getTorromex_id() != null)
        {
            // Location monitoring resumes only for registered devices, meaning ones with a
            // Torromex id.
            LocationMonitor.getInstance(context).start();
        }
    }
}
