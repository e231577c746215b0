package com.torromex.flowsensesdk.geofencing;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.torromex.flowsensesdk.DBHelper.DBHelper_Geofence;
import com.torromex.flowsensesdk.DBHelper.DBManager_Geofence;
import com.torromex.flowsensesdk.LocationService.LocationMonitor;
import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Model.LocationEventStore;
import com.torromex.flowsensesdk.SdkLogger;

import java.util.List;
import java.util.Map;

/**
 * Stores the geofences the server sent (each a map of id, name, latitude, longitude, radius), notes the day of the
 * download, forgets the geofence events the server was told and watches the stored geofences while location is on.
 * Nothing is stored without a list (the download failed).
 */
public class GeofenceSaver extends AsyncTask<Object, Void, Boolean> {

    private final Context context;
    private final List<Object> geofences;

    public GeofenceSaver(Context context, List<Object> geofences) {
        this.context = context.getApplicationContext();
        this.geofences = geofences;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        if (geofences == null) {
            return false;
        }
        DBManager_Geofence db = DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(context));
        for (Object item : geofences) {
            try {
                Map<?, ?> map = (Map<?, ?>) item;
                db.saveGeofence(new DBManager_Geofence.Geofence(String.valueOf(map.get("id")),
                        map.containsKey("name") ? String.valueOf(map.get("name")) : "",
                        ((Number) map.get("latitude")).doubleValue(), ((Number) map.get("longitude")).doubleValue(),
                        ((Number) map.get("radius")).floatValue()));
            } catch (RuntimeException e) {
                SdkLogger.log(3, "Invalid geofence " + item + ": " + e);
            }
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("FSLastModifiedInsert", System.currentTimeMillis()).apply();
        LocationEventStore.getInstance().clearGeofenceEvents(context);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved && DeviceModel.getInstance(context).is_location_on()) {
            LocationMonitor.getInstance(context).watchGeofences();
        }
    }
}
