package com.torromex.flowsensesdk.LocationService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import androidx.annotation.Nullable;

import com.torromex.flowsensesdk.InAppEvent.InAppEvent;
import com.torromex.flowsensesdk.Model.LocationEventStore;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.location.LocationRecorder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Started service that takes one network-provider fix, stores it, and reports it when the start
 * came from a push. It then stops itself.
 */
public class GetInstantLocation extends Service {

    private LocationManager locationManager;
    private LocationListener locationListener;
    private boolean fromPush = false;

    @Override
    public void onCreate() {

        SdkLogger.log(1, "Requesting instant location");
        // Built once in onCreate. onStartCommand registers it with the location manager.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                final String latitude = String.valueOf(location.getLatitude());
                final String longitude = String.valueOf(location.getLongitude());
                final double altitude = location.getAltitude();
                boolean mockFlag;
                // From API 18 each fix reports whether it is mocked. Below that the global
                // mock-location setting is used, so every fix counts as mocked while that setting
                // is on.
                if(Build.VERSION.SDK_INT>=18) {
                    mockFlag = location.isFromMockProvider();
                } else {
                    mockFlag = !Settings.Secure.getString(getContentResolver(), "mock_location").equals("0");
                }

                //--- Store this location's data
                LocationEventStore locationModel = LocationEventStore.getInstance();
                List<String> previousLocations = Arrays.asList(locationModel.getLatitude(getApplicationContext()), locationModel.getLongitude(getApplicationContext()), locationModel.getSource(getApplicationContext()));
                // These values are stored before the mock and altitude check, so they are kept
                // even when the fix is not recorded.
                locationModel.setLatitude(latitude, getApplicationContext());
                locationModel.setLongitude(longitude, getApplicationContext());
                locationModel.setTimestamp(Long.valueOf(location.getTime()), getApplicationContext());
                locationModel.setTime(Long.valueOf(location.getTime()));
                locationModel.setTimeMillis(location.getTime(), getApplicationContext());
                locationModel.setStatus(0);
                locationModel.setAccuracy(location.getAccuracy());
                SdkLogger.log(1, "Got location from "+locationModel.getSource(getApplicationContext()));

                // Skip mock locations and implausible altitudes unless mock locations are allowed
                if((!mockFlag && altitude < 5500.0) || MockLocation.isAllowed(getApplicationContext())) {
                    // The allow flag overrides both the mock check and the altitude check.
                    LocationRecorder.getInstance(getApplicationContext()).record(locationModel, 50, 0.51f);
                }

                // Only push-triggered requests send the requestedLocation event, with the
                // coordinates as strings.
                if(fromPush){
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("lat", latitude);
                    params.put("lon", longitude);
                    new InAppEvent().SaveAndSendEvent(getApplicationContext(), "requestedLocation", params);
                }
                // Unregisters after the first fix, so one start yields one fix.
                locationManager.removeUpdates(locationListener);
                stopSelf();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {
                // A service has no activity task, so starting an activity from here needs
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // isFromPush is false when the extra is absent.
        fromPush = intent.getBooleanExtra("isFromPush", false);
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // A minimum time and distance of 0 asks for updates as soon as the provider has them.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        super.onStartCommand(intent, flags, startId);
        // START_STICKY lets the system restart the service if it is killed before stopping itself.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener in case the service ends before any fix arrives.
        if (locationManager != null) {
            locationManager.removeUpdates((locationListener));
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
