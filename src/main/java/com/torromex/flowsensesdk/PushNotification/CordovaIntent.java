/*
 * Handles a tap on a notification built for Cordova apps and closes itself at once. It reads the
 * "pushOptions" bundle written by ShowNotification_fs and logs a push_clicked event with the push
 * uuid and local time. It opens the app URI or store link when one is given, and then also starts
 * the app's launch activity. Next it stores the requested action in default shared preferences and
 * passes it, as a JSON object with key "action", to the Cordova plugin's sendEvent through
 * reflection. An exception is reported and skips the later steps, and finish runs after the catch.
 */
package com.torromex.flowsensesdk.PushNotification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torromex.flowsensesdk.InAppEvent.InAppEvent;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.errors.ErrorReporter2;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class CordovaIntent extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        try {
            SdkLogger.log(1, "Cordova push click handler");
            Intent clickIntent = getIntent();
            // A missing "pushOptions" bundle throws here, so nothing is opened and the error is
            // reported.
            Bundle bundle= clickIntent.getBundleExtra("pushOptions");
            String uri = (String) bundle.getString("appURI");
            String store = (String) bundle.getString("storeLink");
            String action = (String) bundle.getString("activity");
            String uuid = (String) bundle.getString("pushUUID");
            Bundle extras = (Bundle) bundle.getBundle("intentExtras");

            // Analytics
            HashMap<String, String> eventMap = new HashMap<>();
            // A null uuid is sent as the text "null".
            eventMap.put("push_uuid", String.valueOf(uuid));
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            eventMap.put("timestamp",dateFormat.format(new Date()));
            InAppEvent event = new InAppEvent();
            event.SaveAndSendEventPush(getApplicationContext(), "push_clicked", eventMap);
            // Holds only the extras; putExtras copies them onto each intent launched below.
            Intent i = new Intent();
            // Add extras to intent
            if (extras != null){
                i.putExtra("FSIntentExtras", extras);
            }
            // if 'uri' is set, open it
            if(uri != null && !uri.equals("")){
                Intent launchIntent;
                if (store !=null && !store.equals("")) {
                    launchIntent = buildStoreIntent(uri, store);
                } else {
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                }
                // NEW_TASK is needed because the start comes from the application context, not
                // from this activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtras(i);
                getApplicationContext().startActivity(launchIntent);
            }

            // Launch the app by default
            Intent appIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.putExtras(i);
            getApplicationContext().startActivity(appIntent);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FSChangeViewTorromex", true);
            // The action may be null and is stored as given.
            editor.putString("FSViewToChangeTorromex", action);
            editor.apply();

            // Forward the action to the Cordova plugin
            Class<?> c = Class.forName("com.torromex.cordova.plugin.TorromexPlugin");
            Class partypes[] = new Class[2];
            partypes[0] = org.json.JSONObject.class;
            partypes[1] = Context.class;
            Method meth = c.getMethod("sendEvent", partypes);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", action);
            // Passing null as the receiver requires sendEvent to be static.
            meth.invoke(null, jsonObject, getApplicationContext());
        } catch (Exception e){
            ErrorReporter2.report(getApplicationContext(), e);
            Log.e("TorromexSDK", e.toString());
        }
        // Placed outside the try so the activity closes even after a caught error.
        finish();
    }

    private Intent buildStoreIntent(String uri, String store) {
        PackageManager pm = getApplicationContext().getPackageManager();
        Intent intent;
        try {
            // Used only as an installed check; a missing package throws NameNotFoundException.
            pm.getPackageInfo(store, 0);

            String url = uri;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + store));
                // Turning an unresolvable market intent into an exception routes it to the web
                // fallback.
                if (intent.resolveActivity(pm) == null) throw new ActivityNotFoundException();
            } catch (ActivityNotFoundException anfe) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "http://play.google.com/store/apps/details?id="
                                + store));
            }
        }

        return intent;
    }

}
