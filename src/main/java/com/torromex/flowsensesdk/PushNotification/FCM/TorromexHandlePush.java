/*
 * Handles one incoming push payload after copying it into a Bundle. The Bundle is first broadcast
 * to the receiver class named in the FSCallbackReceiver preference, then passed to any
 * PushCallbacks registered with TorromexPushService, and finally dispatched by handlePushType.
 * Pushes flagged as Torromex carry a JSON string under "data" whose integer "type" chooses an
 * action: showing a notification, syncing geofences, toggling location, push display or error
 * reporting, or stopping the SDK. Other pushes are handed to the Cordova plugin by reflection.
 * showMessage reads the push_uuid that handlePushType stored in this instance earlier in the same
 * dispatch.
 */
package com.torromex.flowsensesdk.PushNotification.FCM;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.RequiresApi;
import android.util.Log;

import com.torromex.flowsensesdk.DBHelper.DBHelper_Geofence;
import com.torromex.flowsensesdk.DBHelper.DBManager_Geofence;
import com.torromex.flowsensesdk.InAppEvent.InAppEvent;
import com.torromex.flowsensesdk.LocationService.GetInstantLocation;
import com.torromex.flowsensesdk.LocationService.LocationMonitor;
import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Network.RemoveGeofences;
import com.torromex.flowsensesdk.Network.UpdateGeofences;
import com.torromex.flowsensesdk.PushNotification.TorromexPushService;
import com.torromex.flowsensesdk.PushNotification.PushCallbacks;
import com.torromex.flowsensesdk.PushNotification.ShowNotification_fs;
import com.torromex.flowsensesdk.StartTorromexService;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.storage.PreferenceStore;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TorromexHandlePush {

    /**
     * handlePushType sets this before showMessage runs. Each push gets a fresh instance, so it
     * stays empty when the payload carries no readable push_uuid.
     */
    private String lastPushUuid = "";

    /**
     * Sends the payload to the app's broadcast receiver, then to any registered callbacks, and
     * only then acts on it. The app sees every push, Torromex or not.
     */
    public TorromexHandlePush(Context context, Map<String, String> data) {

        // Every value in the FCM data map is a String, so the Bundle holds only strings, and the
        // later casts to String rely on that.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        String callbackReceiverName = PreferenceStore.read("FSCallbackReceiver", "", context.getApplicationContext());
        // A failure to build or send the broadcast is only logged, so the callbacks and the push
        // handling below still run.
        try {

            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setComponent(new ComponentName(context.getApplicationContext(), callbackReceiverName));
            context.getApplicationContext().sendBroadcast(intent);

        } catch (Exception e) {
            Log.e("TorromexSDK", "Could not call push callback receiver");
            e.printStackTrace();
        }


        // Callbacks get the same Bundle instance that handlePushType reads next, so any change a
        // callback makes to it is seen there.
        PushCallbacks pushCallbacks = TorromexPushService.getInstance().getPushCallbacks();

        if (pushCallbacks != null) {
            pushCallbacks.receivedNotification(bundle);
        }


        this.handlePushType(context, bundle);
    }


    /**
     * A push counts as Torromex only when "is_torromex" reads as true (case-insensitive). Any
     * other push goes only to the Cordova plugin, if it is present.
     */
    private void handlePushType(Context context, Bundle bundle) {
        boolean isTorromex = false;
        Map<String, String> pushData = new HashMap<String, String>();
        try {
            // A missing key gives null and so false. Values such as "1" or "yes" also make the
            // push non-Torromex.
            isTorromex = Boolean.valueOf((String) bundle.get("is_torromex"));
        } catch (Exception e) {
            Log.e("TorromexSDK", e.toString());
        }
        SdkLogger.log(1, "Torromex received push and is from FS: " + isTorromex);


        if (!isTorromex) {
            try {
                // The plugin class is looked up by name at run time. When it is absent,
                // ClassNotFoundException is caught and logged, and the push goes nowhere else.
                // sendExtras is invoked with a null target, so it has to be static.
                Class cordovaClass = Class.forName("com.torromex.cordova.plugin.TorromexPlugin");

                Method method = cordovaClass.getMethod("sendExtras", Bundle.class);

                SdkLogger.log(1, "Sending Notification to Cordova");

                method.invoke(null, bundle);
            } catch (Exception e) {
                Log.e("TorromexSDK", e.toString());
            }
        } else {
            // This stays -1 when "data" is missing, is not valid JSON or has no integer "type". -1
            // matches no branch below, so at most the arrival event is sent.
            int type = -1;
            try {
                type = new JSONObject((String) bundle.get("data")).getInt("type");
                pushData.put("type", String.valueOf(type));
            } catch (Exception e) {
                Log.e("TorromexSDK", e.toString());
            }

            try {
                // "data" is parsed again here. If push_uuid is missing, the whole block is skipped
                // and no push_arrived event is sent, even when the type was read.
                this.lastPushUuid = new JSONObject((String) bundle.get("data")).getString("push_uuid");
                pushData.put("push_uuid", String.valueOf(this.lastPushUuid));

                // The timestamp uses the device's default time zone and a 24-hour clock.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateandTime = sdf.format(new Date());
                pushData.put("timestamp", currentDateandTime);

                InAppEvent ie = new InAppEvent();
                ie.SaveAndSendEventPush(context, "push_arrived", pushData);
            } catch (Exception e) {
                Log.e("TorromexSDK", e.toString());
            }


            // Each type is checked in turn. Unknown values, including -1, fall through with no
            // action.
            if (type == 0) {
                this.showMessage(bundle, context);
            } else if (type == 1) {
                // Fetch new geofences and remove stale ones

                new UpdateGeofences(context).execute();
                new RemoveGeofences(context).execute();
            } else if (type == 2) {
                // Fetch new geofences

                new UpdateGeofences(context).execute();
            } else if (type == 3) {
                // Remove stale geofences

                new RemoveGeofences(context).execute();
            } else if (type == 4) {
                // Delete database and reload all

                DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(context)).dropDB();
                // Resetting FSLastModifiedInsert to 0 gives an epoch-era date that never matches
                // today. The Wi-Fi receiver's once-a-day check will therefore also fetch again on
                // the next Wi-Fi connection.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("FSLastModifiedInsert", 0);
                editor.apply();

                new UpdateGeofences(context).execute();

            } else if (type == 5) {
                // showMessage reads this flag before showing anything. After a type 6 push, type 0
                // notifications are suppressed until a type 5 push arrives.
                DeviceModel.getInstance(context).setAllowedToShowPush(true);
            } else if (type == 6) {
                DeviceModel.getInstance(context).setAllowedToShowPush(false);
            } else if (type == 7) {

                // On Android O and later this type does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Intent intent = new Intent(context, GetInstantLocation.class);
                    intent.putExtra("isFromPush", true);
                    context.startService(intent);
                }

            }else if(type == 666){//Turn location off


                LocationMonitor.getInstance(context).stop();
            }else if(type == 667){//Turn location on

                LocationMonitor.getInstance(context).start();
            }else if(type == 668){//Disable SDK and stop location

                StartTorromexService.stopTorromexService(context);
            }
            else if(type == 8){//Enable error reporting

                DeviceModel.getInstance(context).setShouldSendErrors(true);

            }
            else if(type == 9){//Disable error reporting

                DeviceModel.getInstance(context).setShouldSendErrors(false);

            }
        }
    }//handlePushType

    /**
     * Builds a notification from the push's top-level strings, each defaulting to "" when absent,
     * plus app_uri, store_link and intent_extras from the "data" JSON. If "data" fails to parse,
     * json stays null and each later read throws and is logged. In that case app_uri and
     * store_link stay empty and no extras are added, yet the notification can still be shown.
     */
    @RequiresApi(api = 12)
    public void showMessage(Bundle bundle, Context context) {

        Bundle extras = new Bundle();
        String title = bundle.getString("title", "");
        String small_message = bundle.getString("small_message", "");
        String small_icon = bundle.getString("small_icon", "");
        String big_message = bundle.getString("big_message", "");
        String big_icon = bundle.getString("big_icon", "");
        String action = bundle.getString("action", "");
        String push_image_url = bundle.getString("push_image_url", "");
        String push_image_icon_url = bundle.getString("push_image_icon_url", "");

        JSONObject json = null;
        try {
            json = new JSONObject((String) bundle.get("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String app_uri = "";
        try {
            app_uri = json.getString("app_uri");
        } catch (Exception e) {
            SdkLogger.log(1, e.toString());
        }

        String store_link = "";
        try {
            store_link = json.getString("store_link");
        } catch (Exception e) {
            SdkLogger.log(1, e.toString());
        }

        try {
            JSONObject subJson = json.getJSONObject("intent_extras");

            // Copies intent_extras key by key into extras. An exception partway through stops the
            // loop, keeping the keys copied before it.
            Iterator keys = subJson.keys();

            while (keys.hasNext()) {
                String keyName = (String) keys.next();
                String value = subJson.getString(keyName);

                extras.putString(keyName, value);
            }
        } catch (Exception e) {
            SdkLogger.log(1, e.toString());
        }

        // Display depends on the flag that push types 5 and 6 set. When the flag is false, the
        // parsed values are discarded.
        if (DeviceModel.getInstance(context).isAllowedToShowPush()) {
            // For type 0 pushes, handlePushType has set lastPushUuid before calling this method.
            ShowNotification_fs showNotification = new ShowNotification_fs(context, title, small_message, small_icon, big_message, big_icon, action, push_image_url, push_image_icon_url, lastPushUuid, extras, app_uri, store_link,null);
            showNotification.execute();
        }

    }

}
