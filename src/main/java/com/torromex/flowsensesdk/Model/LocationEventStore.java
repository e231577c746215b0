package com.torromex.flowsensesdk.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's last location (kept in the preferences; time, status and accuracy only in memory) and the ids of the
 * geofences entered and left since the server last sent the geofences.
 */
public class LocationEventStore {

    private static LocationEventStore instance;

    private long time;
    private int status;
    private float accuracy;

    public static synchronized LocationEventStore getInstance() {
        if (instance == null) {
            instance = new LocationEventStore();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getLatitude(Context context) {
        return prefs(context).getString("FSLatitude", "");
    }

    public void setLatitude(String latitude, Context context) {
        prefs(context).edit().putString("FSLatitude", latitude).apply();
    }

    public String getLongitude(Context context) {
        return prefs(context).getString("FSLongitude", "");
    }

    public void setLongitude(String longitude, Context context) {
        prefs(context).edit().putString("FSLongitude", longitude).apply();
    }

    /** The provider of the last location. */
    public String getSource(Context context) {
        return prefs(context).getString("FSLocationSource", "network");
    }

    public void setSource(String source, Context context) {
        prefs(context).edit().putString("FSLocationSource", source).apply();
    }

    public void setTimestamp(Long timestamp, Context context) {
        prefs(context).edit().putLong("FSLocationTimestamp", timestamp).apply();
    }

    public void setTimeMillis(long millis, Context context) {
        prefs(context).edit().putLong("FSLocationTimeMillis", millis).apply();
    }

    public long getTimeMillis(Context context) {
        return prefs(context).getLong("FSLocationTimeMillis", 0);
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /** The ids of the geofences entered, comma separated. */
    public String getEnteredLocations(Context context) {
        return prefs(context).getString("FSEnteredGeofences", "");
    }

    /** The ids of the geofences left, comma separated. */
    public String getExitedLocations(Context context) {
        return prefs(context).getString("FSExitedGeofences", "");
    }

    public synchronized void addEntered(String id, Context context) {
        add("FSEnteredGeofences", id, context);
    }

    public synchronized void addExited(String id, Context context) {
        add("FSExitedGeofences", id, context);
    }

    /** Forgets the entered and left geofences, once the server was told. */
    public synchronized void clearGeofenceEvents(Context context) {
        prefs(context).edit().remove("FSEnteredGeofences").remove("FSExitedGeofences").apply();
    }

    private void add(String key, String id, Context context) {
        String ids = prefs(context).getString(key, "");
        List<String> list = new ArrayList<>(ids.isEmpty() ? new ArrayList<String>() : Arrays.asList(ids.split(",")));
        if (!list.contains(id)) {
            list.add(id);
        }
        prefs(context).edit().putString(key, TextUtils.join(",", list)).apply();
    }
}
