/*
 * Removes locally stored geofences that the server reports as deleted, as an AsyncTask.
 * onPreExecute cancels the task when the local geofence store is empty or the device is offline;
 * the background step then skips the request, and onCancelled runs instead of onPostExecute.
 * Otherwise the install id and auth token from DeviceModel go to ApiClient, and the returned list
 * reaches deleteGeofences on the UI thread.
 */
package com.torromex.flowsensesdk.Network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.torromex.flowsensesdk.DBHelper.DBHelper_Geofence;
import com.torromex.flowsensesdk.DBHelper.DBManager_Geofence;
import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.errors.ErrorReporter2;

import java.util.AbstractMap;
import java.util.Date;
import java.util.List;

/**
 * Fetch deleted geofence IDs from the Torromex Server
 */

public class RemoveGeofences extends AsyncTask {

    private Context context;

    public RemoveGeofences(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if(DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(this.context)).isEmpty() ||
                !ConnectivityChecker.isConnected(context)){
            // Cancelling here still lets doInBackground run, which is why it checks isCancelled
            // before calling the server.
            cancel(true);
        }
    }

    @Override
    protected List<Object> doInBackground(Object... params) {
        if(!isCancelled()) {
            return new ApiClient().requestDeletedGeofences(DeviceModel.getInstance(context).getInstall_id(), DeviceModel.getInstance(context).getAuth_token(), context);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        // A null response is passed through unchanged, and deleteGeofences then does nothing.
        deleteGeofences((List<Object>) response);
    }

    @Override
    protected void onCancelled(){
        // Logged for either cancellation reason checked in onPreExecute, including no
        // connectivity.
        SdkLogger.log(1, "DB is empty, cancelling removal");
    }

    /**
     * Remove the geofences specified in the data list
     * @param data is the geofence IDs
     */
    @SuppressWarnings("unchecked")
    protected void deleteGeofences(List<Object> data){
        if (data != null) {
            try {
                for (int i = 0; i < data.size(); i++) {
                    // Each element must be a map whose "id" value is a String; any other shape
                    // throws, the catch reports it, and ids removed before that point stay
                    // removed.
                    DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(this.context)).removeGeofence((String)((AbstractMap<String, Object>)data.get(i)).get("id"));
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                // Reached only when every removal succeeded; the value is milliseconds since the
                // epoch.
                editor.putLong("FSLastModifiedDelete", new Date().getTime());
                editor.apply();
            } catch(Exception exception) {
                ErrorReporter2.report(context, exception);
            }
        }
    }
}
