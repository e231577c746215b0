package com.torromex.flowsensesdk.LocationService;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import android.util.Log;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Network.ConnectivityChecker;
import com.torromex.flowsensesdk.Network.RemoveGeofences;
import com.torromex.flowsensesdk.Network.UpdateGeofences;
import com.torromex.flowsensesdk.SdkLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Refreshes geofences at most once per local calendar day. The refresh runs only on Wi-Fi and
 * after a random delay of up to four hours.
 */
public class GetGeofencesJobIntent extends JobIntentService {

    /**
     * Every enqueue uses job id 1001, and enqueueWork expects one fixed id per service class.
     */
    static void enqueueGeofenceUpdate(Context context){
        enqueueWork(context, GetGeofencesJobIntent.class, 1001, new Intent(context, GetGeofencesJobIntent.class));
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            // A missing key reads as 0, the epoch. Its date never matches today, so a fresh
            // install always counts as due.
            long lastModifiedInsert = sharedPref.getLong("FSLastModifiedInsert", 0);
            long lastModifiedDelete = sharedPref.getLong("FSLastModifiedDelete", 0);
            // Days are compared as "yyyy-MM-dd" strings in the device time zone. A refresh is due
            // once per local day, not once every 24 hours.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            Date insertedDate = new Date(lastModifiedInsert);
            Date deletedDate = new Date(lastModifiedDelete);
            String sNow = f.format(now);
            String sInserted = f.format(insertedDate);
            String sDeleted = f.format(deletedDate);
            // Goes on if either inserts or deletes were not done today. Each is checked again on
            // its own before its request is started.
            if(!sNow.equals(sInserted) || !sNow.equals(sDeleted)){
                // Devices without an id never refresh.
                if(DeviceModel.getInstance(this.getApplicationContext()).getTorromex_id() != null) {
                    long willUpdateAt = sharedPref.getLong("FSMustUpdateAt", 0);
                    // 0 means no update time has been drawn yet. Once drawn, the time is kept
                    // across runs until a refresh starts, so later runs do not move it.
                    if (willUpdateAt == 0) {
                        SdkLogger.log(1, "Setting mustUpdateAt");
                        // The offset is in [0, 14400001) ms and fits in an int. For example, 0.5
                        // gives 7200000 ms, two hours after this run.
                        int rndTime = (int) (Math.random() * 1.4400001E07); //4 hours in msec
                        willUpdateAt = new Date().getTime() + rndTime;
                        editor.putLong("FSMustUpdateAt", willUpdateAt);
                        editor.apply();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = new Date(willUpdateAt);
                        SdkLogger.log(1, "Must update Geofences at: " + formatter.format(date));
                    }
                    // now was read before a fresh update time was drawn. A time drawn in this run
                    // is only due in this run if its offset rounds to 0 ms.
                    Long currentTime = now.getTime();
                    boolean shouldUpdateData = (currentTime >= willUpdateAt);

                    if(shouldUpdateData) {
                        SdkLogger.log(1, "Should update geofences, check Internet conn");
                        ConnectivityManager cm = (ConnectivityManager) this.getApplicationContext().getSystemService(this.getApplicationContext().CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork;
                        if (cm != null) {
                            activeNetwork = cm.getActiveNetworkInfo();
                        } else {
                            activeNetwork = null;
                        }
                        boolean isConnected = activeNetwork != null && (activeNetwork.isConnected());
                        boolean isWifi = false;
                        if (isConnected) {
                            isWifi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
                        }

                        // Without a connected Wi-Fi network nothing is requested and
                        // FSMustUpdateAt stays set, so the next run tries again at once.
                        if (isConnected && isWifi) {
                            SdkLogger.log(1, "Connected to Internet, update data");
                            if(!sNow.equals(sInserted)) {
                                new UpdateGeofences(this.getApplicationContext()).execute();
                            }
                            if(!sNow.equals(sDeleted)){
                                new RemoveGeofences(this.getApplicationContext()).execute();
                            }
                            ConnectivityChecker cc = new ConnectivityChecker();
                            cc.check(this.getApplicationContext());
                            // Cleared as soon as the requests are started, not when they finish,
                            // so the next due day draws a new random time.
                            editor.putLong("FSMustUpdateAt", 0);
                            editor.apply();
                        }
                    }
                }

            }
        }catch(Exception e){
            Log.e("TorromexSDK", e.getMessage());
        }
    }
}
