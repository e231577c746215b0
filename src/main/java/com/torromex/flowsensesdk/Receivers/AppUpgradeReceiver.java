/*
 * When the device is registered, compares the stored SDK version with the version string built
 * into this receiver. On any difference it starts an SdkVersionUploader and restarts location
 * monitoring by stopping and then starting LocationMonitor. When the versions match, it only looks
 * up the existing location PendingIntent.
 */
package com.torromex.flowsensesdk.Receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torromex.flowsensesdk.LocationService.LocationIntent;
import com.torromex.flowsensesdk.LocationService.LocationMonitor;
import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Network.SdkVersionUploader;

public class AppUpgradeReceiver extends BroadcastReceiver {

    public AppUpgradeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        DeviceModel deviceModel = DeviceModel.getInstance(context);

        //Don't perform UPDATE if we don't have a TorromexID - Meaning we have not registered
        if(deviceModel.getTorromex_id() != null)
        {
            String prevVersion = deviceModel.getStoredSdk_version();
            String newVersion = "4.0.2.9";

            new StringBuilder("Previous SDK version: ").append(prevVersion).append(", new version: ").append(newVersion);

            // This is an exact string comparison, so any difference, older or newer, triggers the
            // upload and the restart.
            if(!prevVersion.equals(newVersion))
            {

                SdkVersionUploader sdkVersionUploader = new SdkVersionUploader(context);
                sdkVersionUploader.execute();

                // Restart location updates
                LocationMonitor.getInstance(context).stop();
                LocationMonitor.getInstance(context).start();

            }else{

                // Look up the existing location PendingIntent without creating one
                int requestId = 53453;
                Intent stopIntent = new Intent(context, LocationIntent.class);
                // FLAG_NO_CREATE makes getService return null, instead of creating a
                // PendingIntent, when none exists for this request code and intent.
                PendingIntent pendingstopIntent = PendingIntent.getService(context, requestId, stopIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            }

        }
    }
}
