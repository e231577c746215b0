/*
 * Acts only when the device is registered and the active network is a connected Wi-Fi network. It
 * starts a geofence fetch and a geofence removal, each only when its stored FSLastModifiedInsert
 * or FSLastModifiedDelete time does not fall on today's date. It then runs ConnectivityChecker.
 */
package com.torromex.flowsensesdk.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Network.ConnectivityChecker;
import com.torromex.flowsensesdk.Network.RemoveGeofences;
import com.torromex.flowsensesdk.Network.UpdateGeofences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConnectedToWifiReceiver extends BroadcastReceiver {

    public ConnectedToWifiReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        DeviceModel deviceModel = DeviceModel.getInstance(context);

        //Don't perform UPDATE if we don't have a TorromexID - Meaning we have not registered
        if(deviceModel.getTorromex_id() != null)
        {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);


            NetworkInfo activeNetwork = null;
            // With no ConnectivityManager, activeNetwork stays null and nothing below runs.
            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);


            // Run if we connected via wifi
            if(activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {


                // Missing keys default to 0, the epoch, whose date never equals today, so the
                // first Wi-Fi connection both fetches and removes.
                long lastModifiedInsert = prefs.getLong("FSLastModifiedInsert", 0);
                long lastModifiedDelete = prefs.getLong("FSLastModifiedDelete", 0);


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String currentDateandTime = sdf.format(new Date());


                // Dates are compared as yyyy-MM-dd strings in the default time zone, so the check
                // is by calendar day, not by 24 hours. An insert at 23:50 and a connection at
                // 00:10 the next day give different strings, so fetching runs again after only 20
                // minutes.
                String lastModifiedTimestampInsert = sdf.format(new Date(lastModifiedInsert));
                String lastModifiedTimestampDelete = sdf.format(new Date(lastModifiedDelete));


                //Check if we have already gotten geofences or delete geofences today.
                if (!currentDateandTime.equals(lastModifiedTimestampInsert)) {

                    // This receiver only reads the two times, so the check changes only when
                    // something else stores a new value.
                    UpdateGeofences gf = new UpdateGeofences(context);
                    gf.execute();

                }

                if (!currentDateandTime.equals(lastModifiedTimestampDelete)) {

                    RemoveGeofences rgf = new RemoveGeofences(context);
                    rgf.execute();
                }

                // This runs on every qualifying Wi-Fi connection, regardless of the date checks.
                ConnectivityChecker connectivityChecker = new ConnectivityChecker();
                connectivityChecker.check(context);
            }
        }
    }


}
