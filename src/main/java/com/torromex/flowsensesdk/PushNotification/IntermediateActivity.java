/*
 * Handles a tap on a notification outside the Cordova path and closes itself at once. It reads the
 * "pushOptions" bundle written by ShowNotification_fs, hands its fields to any registered
 * PushCallbacks, and logs a push_clicked event. It then starts one target. A present URI opens the
 * app URI or store link. Otherwise a null or "fs_no_activity_flag" action opens the app's launch
 * activity, and any other action opens the activity class it names inside this package.
 */
package com.torromex.flowsensesdk.PushNotification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.torromex.flowsensesdk.InAppEvent.InAppEvent;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.errors.ErrorReporter2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class IntermediateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        try {
            Intent clickIntent = getIntent();
            // A missing "pushOptions" bundle throws here; the error is reported and the activity
            // still finishes.
            Bundle bundle= clickIntent.getBundleExtra("pushOptions");
            String uri = (String) bundle.getString("appURI");
            String store = (String) bundle.getString("storeLink");
            String action = (String) bundle.getString("activity");
            String uuid = (String) bundle.getString("pushUUID");
            Bundle extras = (Bundle) bundle.getBundle("intentExtras");

            // Call the push clicked callback if one is set
            Bundle callbackBundle = new Bundle();
            callbackBundle.putString("Universal Link", uri);
            callbackBundle.putString("Play Store Link", store);
            callbackBundle.putString("Activity", action);
            callbackBundle.putString("Push UUID", uuid);
            callbackBundle.putBundle("Extras", extras);

            PushCallbacks pushCallbacks = TorromexPushService.getInstance().getPushCallbacks();
            // The listener is optional and held in memory by TorromexPushService; it runs before
            // any analytics or navigation.
            if (pushCallbacks != null)
                pushCallbacks.clickedNotification(callbackBundle);

            SdkLogger.log(1, "Trying to open app: " + uri  + ", or store: " + store);
            SdkLogger.log(1, "Trying to open action or Activity: "+action);

            // Analytics
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("push_uuid", String.valueOf(uuid));
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            eventMap.put("timestamp",dateFormat.format(new Date()));
            InAppEvent event = new InAppEvent();
            event.SaveAndSendEventPush(getApplicationContext(), "push_clicked", eventMap);
            // The extras travel only on this intent, which is launched only in the named-activity
            // branch; the URI and launch-activity intents do not get them.
            Intent i = new Intent();
            if (extras != null){
                i.putExtra("FSIntentExtras", extras);
            }
            Intent launchIntent;
            if(uri != null && !uri.equals("")){
                if (store !=null && !store.equals("")) {
                    launchIntent = buildStoreIntent(uri, store);
                } else {
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                }
            } else {
                // ShowNotification_fs uses this flag when there is no usable activity to open.
                if(action == null || action.equals("fs_no_activity_flag")) {
                    launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                } else {
                    launchIntent = i;
                    // The action is used as a class name inside this app's package; if no such
                    // activity is declared, startActivity throws and the error is reported.
                    launchIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), action));
                }
            }
            // NEW_TASK is needed for a start from the application context; NO_HISTORY keeps the
            // opened activity out of the back stack once the user leaves it.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            getApplicationContext().startActivity(launchIntent);
        } catch (Exception e){
            ErrorReporter2.report(getApplicationContext(), e);
            Log.e("TorromexSDK", e.toString());
        }
        finish();
    }

    private Intent buildStoreIntent(String uri, String store) {
        PackageManager pm = getApplicationContext().getPackageManager();
        Intent intent;
        try {
            pm.getPackageInfo(store, 0);

            String url = uri;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + store));
                if (intent.resolveActivity(pm) == null) {
                    throw new ActivityNotFoundException();
                }
            } catch (ActivityNotFoundException anfe) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "http://play.google.com/store/apps/details?id="
                                + store));
            }
        }

        return intent;
    }

}
