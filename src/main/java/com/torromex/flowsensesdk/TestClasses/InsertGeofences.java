/*
 * Fills the geofence database with 250000 placeholder rows on a background thread, then logs the
 * resulting row count on the main thread. doInBackground runs populateDatabase, which clears the
 * store and inserts the rows one at a time, and its "success" result reaches logResult through
 * onPostExecute.
 */
package com.torromex.flowsensesdk.TestClasses;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.torromex.flowsensesdk.DBHelper.DBHelper_Geofence;
import com.torromex.flowsensesdk.DBHelper.DBManager_Geofence;
import com.torromex.flowsensesdk.Model.Geofence2;

public class InsertGeofences extends AsyncTask {

    private Context context;

    public InsertGeofences(Context context) {
        this.context = context;
    }

    protected String populateDatabase(String... urls) {

        DBManager_Geofence dbManager = DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(context));
        dbManager.dropDB();

        Geofence2 geofence;
        long i1 = 0;

        while (i1 < 250000) {

            if ((i1 + 1) % (10000) == 0) {
                String progress = String.valueOf(i1);
            }

            // Every numeric field is zero; the two strings come from the counter, so i1 = 5 gives
            // "5" and "-5".
            geofence = new Geofence2(String.valueOf(i1), 0, 0, 0, 0, "-" +String.valueOf(i1), 0, 0);
            dbManager = DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(context));
            dbManager.insertGeofence(geofence);

            i1 += 1;

        }

        return "success";
    }

    // onPostExecute logs the results of the AsyncTask.
    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns the String from populateDatabase.
        logResult((String) result);
    }

    protected void logResult(String result) {
        Log.e("TorromexSDK", "Finished putting geofences on the mobile");
        DBManager_Geofence dbManager = DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(context));
        // The logged size is read only after every insert has completed.
        Log.e("TorromexSDK", "DB size is: " + dbManager.dbSize());
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return populateDatabase();
    }
}
