package com.torromex.flowsensesdk.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torromex.flowsensesdk.errors.ErrorReporter2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the current event state in preferences. The getters read preferences, not the fields, so
 * the fields only mirror the last value set in this process.
 */
public class EventModel {
    private String startDatetime;
    private String endDatetime;
    private float accuracy;
    private Context context;
    private double sigma;
    private boolean ongoing = false;
    private int points = 0;

    //----- Singleton instance
    private static EventModel instance;
    // Will return an instance of the model
    //
    // @param context This declares the instance's context
    // @post If the model has already been initalized 'this' will still be the previous instance
    //       But if we call the model for the first time, then a new instance will be created
    //
    public static synchronized EventModel getInstance(Context context) {
        // Synchronized so that concurrent first calls create only one instance. Contexts passed on
        // later calls are ignored.
        if (instance == null) {
            instance = new EventModel(context.getApplicationContext());
        }
        return instance;
    }

    //----- Constructor
    private EventModel(Context instanceContext)
    {
        this.context = instanceContext;
    }

    public void setSigma(final double sigma) {
        this.sigma = sigma;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stored as a float, so the value read back keeps only float precision.
        editor.putFloat("FSEventSigma", (float) sigma);
        editor.apply();
    }

    public double getSigma() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getFloat("FSEventSigma", 0);
    }

    public void setOngoing(final boolean ongoing) {
        this.ongoing = ongoing;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("FSEventOngoing", ongoing);
        editor.apply();
    }

    public boolean isOngoing() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("FSEventOngoing", false);
    }

    public void setLong_time(long msec) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("FSEventLongTime", msec);
        editor.apply();
    }

    public long getLong_time() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getLong("FSEventLongTime", 0);
    }

    public void setStart_datetime(String startDatetime) {
        this.startDatetime = startDatetime;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("FSEventStart", startDatetime);
        editor.apply();
    }

    public String getStart_datetime() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("FSEventStart", null);
    }

    public void setEnd_datetime(String endDatetime) {
        this.endDatetime = endDatetime;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("FSEventEnd", endDatetime);
        editor.apply();
    }

    public String getEnd_datetime() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("FSEventEnd", null);
    }

    public long getDuration(){
        try {
            // Locale.US keeps digit parsing the same whatever the device locale is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
            dateFormat.setTimeZone(TimeZone.getDefault());
            // A missing start or end makes parse throw. The error is reported and -1 is returned.
            Date startDate = dateFormat.parse(getStart_datetime());
            Date endDate = dateFormat.parse(getEnd_datetime());
            long difference = endDate.getTime() - startDate.getTime();
            // Whole seconds, truncated toward zero. For example, 90500 ms gives 90.
            return difference / 1000;
        } catch (Exception e) {
            ErrorReporter2.report(context, e);
            Log.e("TorromexSDK", e.toString());
            return -1;
        }
    }

    public void setPoints(int points) {
        this.points = points;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("EventPoints", points);
        editor.apply();
    }

    public int getPoints() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt("EventPoints", 0);
    }

    public void increasePoints(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the stored count rather than the field, so the count carries on across processes.
        // For example, a stored 4 becomes 5.
        points = sharedPref.getInt("EventPoints", 0);
        points += 1;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("EventPoints", points);
        editor.apply();
    }

    public float getAccuracy() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getFloat("FSEventAccuracy", 0);
    }

    public void setAccuracy(float acc) {
        this.accuracy = acc;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("FSEventAccuracy", acc);
        editor.apply();
    }

    public double getLatitude(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Coordinates are stored as floats. Near 45 degrees the step is about 3.8e-6 degrees,
        // roughly 0.4 m of latitude.
        float lat = sharedPref.getFloat("FSEventLatitude", (float) 0.0);
        return (double)lat;
    }

    public void setLatitude(double lat) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("FSEventLatitude", (float) lat);
        editor.apply();
    }

    public double getLongitude(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        float longi = sharedPref.getFloat("FSEventLongitude", 0);
        return (double)longi;
    }

    public void setLongitude(double longi) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("FSEventLongitude", (float) longi);
        editor.apply();
    }

    /**
     * Clears only ongoing and points. Start, end, sigma, accuracy and coordinates stay stored.
     */
    public void reset(){
        this.setOngoing(false);
        this.setPoints(0);
    }
}
