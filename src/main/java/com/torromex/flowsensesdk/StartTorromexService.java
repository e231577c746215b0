/*
 * Activates the SDK from a constructor. It first re-enables any disabled SDK components, then
 * either registers the device or refreshes its auth token and push token. It then starts location
 * monitoring when permitted, runs one-time upgrade steps when the stored SDK version is older, and
 * schedules the daily jobs. DeviceModel is the shared state read and written throughout: IDs, auth
 * token, push and error flags, and the stored version. The static stopTorromexService undoes
 * activation by stopping the monitor, cancelling daily jobs and disabling the same components that
 * restartAllServices re-enables.
 */
package com.torromex.flowsensesdk;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torromex.flowsensesdk.DBHelper.DBHelper_Geofence;
import com.torromex.flowsensesdk.DBHelper.DBManager_Geofence;
import com.torromex.flowsensesdk.DBHelper.GeofenceDbCallback;
import com.torromex.flowsensesdk.DailyJobs.AliveAlarmIntent;
import com.torromex.flowsensesdk.DailyJobs.AliveIntent;
import com.torromex.flowsensesdk.DailyJobs.AliveScheduler;
import com.torromex.flowsensesdk.DailyJobs.DailyJobScheduler;
import com.torromex.flowsensesdk.ErrorReporting.ErrorReportConfig;
import com.torromex.flowsensesdk.ErrorReporting.ErrorReporter;
import com.torromex.flowsensesdk.LocationService.CheckInAlarmIntent;
import com.torromex.flowsensesdk.LocationService.CheckInJobIntent;
import com.torromex.flowsensesdk.LocationService.CheckInScheduler;
import com.torromex.flowsensesdk.LocationService.GeofenceBroadcastReceiver;
import com.torromex.flowsensesdk.LocationService.GeofenceIntent;
import com.torromex.flowsensesdk.LocationService.GetGeofencesJobIntent;
import com.torromex.flowsensesdk.LocationService.GetInstantLocation;
import com.torromex.flowsensesdk.LocationService.JobIntent;
import com.torromex.flowsensesdk.LocationService.JobSchedulerService;
import com.torromex.flowsensesdk.LocationService.LocationIntent;
import com.torromex.flowsensesdk.LocationService.LocationMonitor;
import com.torromex.flowsensesdk.LocationService.LocationUpdateReceiver;
import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Network.RegisterDeviceTask;
import com.torromex.flowsensesdk.Network.SdkVersionUploader;
import com.torromex.flowsensesdk.Network.SyncDeviceTask;
import com.torromex.flowsensesdk.Network.UpdateAuthTokenTask;
import com.torromex.flowsensesdk.Network.UpdateGeofences;
import com.torromex.flowsensesdk.storage.PreferenceStore;
import com.torromex.flowsensesdk.PushNotification.FCM.FSFirebaseInstanceIDService;
import com.torromex.flowsensesdk.PushNotification.FCM.FSFirebaseService;
import com.torromex.flowsensesdk.PushNotification.FCM.TorromexPushToken;
import com.torromex.flowsensesdk.Receivers.AppUpgradeReceiver;
import com.torromex.flowsensesdk.Receivers.BootCompletedReceiver;
import com.torromex.flowsensesdk.Receivers.ConnectedToWifiReceiver;
import com.torromex.flowsensesdk.Receivers.NotificationDismissed;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The StartTorromexService allows you to activate the Torromex SDK.
 */

@SuppressWarnings("unused")
public class StartTorromexService {

    private static final String TAG = "TorromexSDK";

    /* Private Variables */
    private Context appContext;
    private DeviceModel deviceModel;

    /**
     * Saves the push permission flag on the shared DeviceModel first, then runs the full setup on
     * a second instance built with the two-argument constructor; this instance's own fields stay
     * unset.
     */
    @SuppressWarnings("unused")
    public StartTorromexService(String auth_token, boolean allowPushNotifications, Context context) {

        //store whether push notifications may be shown
        DeviceModel deviceModel = DeviceModel.getInstance(context);
        deviceModel.setAllowedToShowPush(allowPushNotifications);

        //init the SDK
        StartTorromexService initializer = new StartTorromexService(auth_token, context);
    }

    /**
     * Activates the Torromex SDK
     */
    public StartTorromexService(String auth_token, Context context) {
        //Just restart all services always
        restartAllServices(context);

        // Assigned before any helper below, since updateAuthToken, the push thread and
        // upgradeSdkIfNeeded all read appContext and deviceModel.
        appContext = context;
        deviceModel = DeviceModel.getInstance(context);

        //init the error reporter if sending errors is enabled
        if (deviceModel.shouldSendErrors()) {
            // The error reporter is only set up when the stored flag allows sending errors.
            ErrorReporter.init(ErrorReporter.getInstance(), new ErrorReportConfig(context.getApplicationContext()));
        }

        //get Torromex ID
        String torromex_id = deviceModel.getTorromex_id();
        SdkLogger.log(1, "Initializing Torromex SDK. Torromex ID is: " + String.valueOf(torromex_id));

        //check if we already have a Torromex ID, if so, just use it. If not, we need to register the device
        if (torromex_id == null && deviceModel.getInstall_id() == null) {
            //Either a new device or the stored data was erased, lets just reregister
            deviceModel.setAuth_token(auth_token);
            // Registration runs only when both the SDK ID and the install ID are missing. The new
            // auth token is stored before the task starts, and this branch skips the push token
            // request in the other branch.
            new RegisterDeviceTask(appContext).execute();
        } else {
            //we have an ID, lets upload this auth_token to the server if it changed
            updateAuthToken(auth_token);
            // The push token is fetched on a separate thread because FirebaseInstanceId.getToken
            // blocks on a network call, which must not run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Initialize Firebase in case the app has not done so
                    FirebaseApp.initializeApp(appContext.getApplicationContext());

                    try {
                        String token = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
                        SdkLogger.log(1, "Torromex Push Token: " + String.valueOf(token));
                        // A null token is sent as an empty string, and any failure here is only
                        // logged, without affecting the rest of the setup.
                        new TorromexPushToken(appContext, token == null ? "" : token).execute();
                    } catch (Exception e) {
                        Log.e(TAG, "Could not request push token here");
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        //start locationMonitor when both location permissions are granted
        if (checkPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Both location permissions must be held; below Android M checkPermission always
            // reports granted.
            LocationMonitor.getInstance(appContext).start();
        }

        upgradeSdkIfNeeded(context);

        // Daily jobs are scheduled on every activation, whether or not the device was just
        // registered.
        DailyJobScheduler.schedule(appContext);

    }


    /**
     * Returns granted without checking below Android M, where permissions are granted at install;
     * from M on it checks this process and user, and a null permission throws
     * IllegalArgumentException.
     */
    private int checkPermission(Context context, String permission) {
        int result = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission == null) {
                throw new IllegalArgumentException("Permission is null");
            }
            result = context.checkPermission(permission, Process.myPid(), Process.myUid());
        }
        return result;
    }

    private void updateAuthToken(String auth_token) {

        // Uploads only when the token differs from the stored one, so a repeated start with the
        // same token sends nothing. A stored null counts as different, and a null argument throws
        // NullPointerException from equals.
        if (!auth_token.equals(deviceModel.getAuth_token())) {
            //update the token
            deviceModel.setAuth_token(auth_token);
            UpdateAuthTokenTask updateAuthTokenTask = new UpdateAuthTokenTask(appContext);
            //run the task
            updateAuthTokenTask.execute();
        }
    }

    private void upgradeSdkIfNeeded(final Context context) {

        String oldVersion = deviceModel.getStoredSdk_version();
        SdkLogger.log(1, "Torromex SDK Update to: 4.0.2.9 , from: " + oldVersion);

        if (isVersionOlder("4.0.2.9", oldVersion)) {

            //alter the geofence table if needed, then reset and refresh the geofences
            DBManager_Geofence manager_geofence = DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(context));

            // The callback is assigned before alterDBIfNeededWithCompletion so it is in place when
            // that call completes. It then resets FSLastModifiedInsert to 0 and downloads the
            // geofences again.
            manager_geofence.callback = new GeofenceDbCallback() {
                @Override
                public void onComplete() {
                    //reset defaults
                    SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    preferences.putLong("FSLastModifiedInsert", 0L);
                    // commit writes synchronously, so the reset value is stored before
                    // UpdateGeofences starts.
                    preferences.commit();
                    UpdateGeofences updateGeofences = new UpdateGeofences(context);
                    updateGeofences.execute();
                }
            };
            manager_geofence.alterDBIfNeededWithCompletion();

            // These steps start right after the table change is requested and do not wait for its
            // completion callback.
            PreferenceStore.initialize(context);

            SyncDeviceTask sync = new SyncDeviceTask(context);
            sync.execute();

            SdkVersionUploader uploader = new SdkVersionUploader(context);
            uploader.execute();
        }
    }

    /**
     * Method used to determine if we need to update the account version
     *
     * @param newSdk_version new version string
     * @param oldSdk_version old version stored in prefs
     * @return true if old version is older then new version
     */
    private boolean isVersionOlder(String newSdk_version, String oldSdk_version) {

        // Returned only when the loop ends without a decision, which happens when the new version
        // is empty after cleaning.
        boolean updateVersion = false; //default return. Only change this to true if we really need an update

        try {

            //remove anything but digits and dots, and any leading '.'
            newSdk_version = newSdk_version.replaceAll("[^\\d.]", "");
            newSdk_version = newSdk_version.replaceAll("^\\.", "");
            oldSdk_version = oldSdk_version.replaceAll("[^\\d.]", "");
            oldSdk_version = oldSdk_version.replaceAll("^\\.", "");

            // Each pass compares the leading numeric segment of both strings, then drops it. Trace
            // with old '4.0.1': 4 equals 4, 0 equals 0, then 2 is greater than 1, so it returns
            // true.
            while (newSdk_version.length() > 0) {

                String newSdk_versionSubStr;
                if (newSdk_version.contains(".")) {
                    //get the digit from the new sdk version
                    int decimalPointIndex = newSdk_version.indexOf(".");
                    newSdk_versionSubStr = newSdk_version.substring(0, decimalPointIndex);
                } else {
                    newSdk_versionSubStr = newSdk_version;
                }

                String oldSdk_versionSubStr;

                if (oldSdk_version.contains(".")) {
                    //get the digit from the old sdk version
                    int decimalPointIndex = oldSdk_version.indexOf(".");
                    oldSdk_versionSubStr = oldSdk_version.substring(0, decimalPointIndex);
                } else {
                    oldSdk_versionSubStr = oldSdk_version;
                }

                //compare the digits
                if (Integer.valueOf(newSdk_versionSubStr) > Integer.valueOf(oldSdk_versionSubStr)) {
                    //the old sdk version is older
                    return true;
                } else if (Integer.valueOf(oldSdk_versionSubStr) > Integer.valueOf(newSdk_versionSubStr)) {
                    //the old sdk version is newer, no change required
                    return false;
                } else if (!(newSdk_version.contains(".") && newSdk_version.contains("."))
                        && oldSdk_versionSubStr.equals(newSdk_versionSubStr)) {
                    //all numbers compared are equal and they have been compared to end of the string
                    //the version is the same
                    return false;
                } else {
                    //we need to check the next digit.
                    //remove the first digit from both strings

                    //remove the digit and decimal point from the new sdk version
                    int decimalPointIndex = newSdk_version.indexOf(".");
                    newSdk_version = newSdk_version.substring(decimalPointIndex + 1, newSdk_version.length());

                    //remove the digit and decimal point from the old sdk version
                    decimalPointIndex = oldSdk_version.indexOf(".");
                    // With no dot left, indexOf returns -1 and substring(0) keeps the old
                    // remainder unchanged.
                    oldSdk_version = oldSdk_version.substring(decimalPointIndex + 1, oldSdk_version.length());
                }
            }

        } catch (Exception e) {
            //catch the error, log it and return true, just to reset the error state
            Log.e(TAG, e.toString());
            // Any failure, such as a null stored version or an empty segment, counts as older, so
            // the upgrade steps run.
            return true;
        }

        return updateVersion;
    }

    /**
     * Stops the location monitor, cancels the daily jobs and disables the SDK's receivers and
     * services through the package manager; DONT_KILL_APP keeps the app process running while the
     * setting changes.
     */
    public static void stopTorromexService(Context applicationContext) {
        LocationMonitor.getInstance(applicationContext).stop();

        DailyJobScheduler.cancel(applicationContext);

        try {
            List<ComponentName> componentList = new ArrayList<>(Arrays.asList(
                    new ComponentName(applicationContext, AppUpgradeReceiver.class),
                    new ComponentName(applicationContext, BootCompletedReceiver.class),
                    new ComponentName(applicationContext, ConnectedToWifiReceiver.class),
                    new ComponentName(applicationContext, NotificationDismissed.class),
                    new ComponentName(applicationContext, CheckInAlarmIntent.class),
                    new ComponentName(applicationContext, GeofenceBroadcastReceiver.class),
                    new ComponentName(applicationContext, GeofenceIntent.class),
                    new ComponentName(applicationContext, GetInstantLocation.class),
                    new ComponentName(applicationContext, LocationUpdateReceiver.class),
                    new ComponentName(applicationContext, LocationIntent.class),
                    new ComponentName(applicationContext, AliveAlarmIntent.class),
                    new ComponentName(applicationContext, FSFirebaseInstanceIDService.class),
                    new ComponentName(applicationContext, FSFirebaseService.class)
            ));

            // The job-related components are only listed on Lollipop and later, matching the list
            // in restartAllServices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                componentList.addAll(new ArrayList<>(Arrays.asList(
                        new ComponentName(applicationContext, CheckInJobIntent.class),
                        new ComponentName(applicationContext, GetGeofencesJobIntent.class),
                        new ComponentName(applicationContext, CheckInScheduler.class),
                        new ComponentName(applicationContext, JobIntent.class),
                        new ComponentName(applicationContext, AliveIntent.class),
                        new ComponentName(applicationContext, AliveScheduler.class),
                        new ComponentName(applicationContext, JobSchedulerService.class)
                )));
            }

            for (ComponentName component : componentList) {
                // Each component is disabled in its own try, so one failure does not stop the rest
                // from being disabled.
                try {

                    applicationContext.getApplicationContext().getPackageManager().setComponentEnabledSetting(
                            component,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                } catch (Exception ignored) {
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Re-enables any SDK components that have been disabled.
    private static void restartAllServices(Context context) {
        // Runs at the start of every activation, so an earlier stopTorromexService call is undone;
        // the list holds the same components that stopTorromexService disables.
        try {
            List<ComponentName> componentList = new ArrayList<>(Arrays.asList(
                    new ComponentName(context, AppUpgradeReceiver.class),
                    new ComponentName(context, BootCompletedReceiver.class),
                    new ComponentName(context, ConnectedToWifiReceiver.class),
                    new ComponentName(context, NotificationDismissed.class),
                    new ComponentName(context, CheckInAlarmIntent.class),
                    new ComponentName(context, GeofenceBroadcastReceiver.class),
                    new ComponentName(context, GeofenceIntent.class),
                    new ComponentName(context, GetInstantLocation.class),
                    new ComponentName(context, LocationUpdateReceiver.class),
                    new ComponentName(context, LocationIntent.class),
                    new ComponentName(context, AliveAlarmIntent.class),
                    new ComponentName(context, FSFirebaseInstanceIDService.class),
                    new ComponentName(context, FSFirebaseService.class)
            ));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                componentList.addAll(new ArrayList<>(Arrays.asList(
                        new ComponentName(context, CheckInJobIntent.class),
                        new ComponentName(context, CheckInScheduler.class),
                        new ComponentName(context, GetGeofencesJobIntent.class),
                        new ComponentName(context, JobIntent.class),
                        new ComponentName(context, AliveIntent.class),
                        new ComponentName(context, AliveScheduler.class),
                        new ComponentName(context, JobSchedulerService.class)
                )));
            }

            for (ComponentName component : componentList) {
                try {
                    int componentSetting = context.getPackageManager().getComponentEnabledSetting(component);
                    // Only components explicitly set to disabled are changed; those in their
                    // default or enabled state are left as they are.
                    if (componentSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {

                        context.getApplicationContext().getPackageManager().setComponentEnabledSetting(
                                component,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                    }
                } catch (Exception ignored) {
                }
            }


        } catch (Exception e) {
            Log.e(TAG, "Could not restart service: " + e.toString());
            e.printStackTrace();
        }
    }

}
