/*
 * Fetches geofences from the server in the background and hands them to GeofenceSaver. The task
 * cancels itself before starting if the device has no Torromex id or is offline. Otherwise it
 * sends the install id, the auth token, and the entered and exited locations from
 * LocationEventStore. On the UI thread it then logs the response and starts a GeofenceSaver with
 * it.
 */
package com.torromex.flowsensesdk.Network;

import android.content.Context;
import android.os.AsyncTask;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Model.LocationEventStore;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.geofencing.GeofenceSaver;

import java.util.List;

/**
 * Fetch the new geofences from the Torromex Server
 */

public class UpdateGeofences extends AsyncTask {

    private Context context;

    public UpdateGeofences(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute(){
        if(DeviceModel.getInstance(context).getTorromex_id() == null ||
                !ConnectivityChecker.isConnected(context)){
            // The cancelled flag makes doInBackground return null without a request, and
            // onPostExecute is then skipped.
            cancel(true);
        }
    }

    @Override
    protected List<Object> doInBackground(Object... params) {
        if(!isCancelled()) {
            return new ApiClient().requestGeofences(DeviceModel.getInstance(context).getInstall_id(),
                    DeviceModel.getInstance(context).getAuth_token(), LocationEventStore.getInstance().getEnteredLocations(context),
                    LocationEventStore.getInstance().getExitedLocations(context), context);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object response){
        processGeofences((List<Object>) response);
    }

    @Override
    protected void onCancelled(){
    }

    /**
     * Log the received geofences and hand them to the GeofenceSaver
     * @param data is the list of geofences received from the server
     */
    protected void processGeofences(List<Object> data){
        // This default keeps the log readable when the response is null.
        String responseString = "[]";
        if(data != null){
            responseString = data.toString();
        }
        SdkLogger.log(1, "Received geofences: " + responseString);
        // The list is passed on unchanged, null included.
        new GeofenceSaver(context,data).execute();
    }
}
