package com.torromex.flowsensesdk.DBHelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes the stored geofences (DBHelper_Geofence). callback is told when alterDBIfNeededWithCompletion
 * has brought an older table up to date.
 */
public class DBManager_Geofence {

    /** A stored geofence. */
    public static class Geofence {
        public final String id;
        public final String name;
        public final double latitude;
        public final double longitude;
        public final float radius;

        public Geofence(String id, String name, double latitude, double longitude, float radius) {
            this.id = id;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }
    }

    private static DBManager_Geofence instance;

    public GeofenceDbCallback callback;

    private final DBHelper_Geofence helper;

    private DBManager_Geofence(DBHelper_Geofence helper) {
        this.helper = helper;
    }

    public static synchronized DBManager_Geofence getInstance(DBHelper_Geofence helper) {
        if (instance == null) {
            instance = new DBManager_Geofence(helper);
        }
        return instance;
    }

    public boolean isEmpty() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), DBHelper_Geofence.TABLE) == 0;
    }

    /** Stores a geofence, over the one of the same id. */
    public void saveGeofence(Geofence geofence) {
        ContentValues values = new ContentValues();
        values.put("id", geofence.id);
        values.put("name", geofence.name);
        values.put("latitude", geofence.latitude);
        values.put("longitude", geofence.longitude);
        values.put("radius", geofence.radius);
        helper.getWritableDatabase().insertWithOnConflict(DBHelper_Geofence.TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeGeofence(String id) {
        helper.getWritableDatabase().delete(DBHelper_Geofence.TABLE, "id = ?", new String[]{id});
    }

    public List<Geofence> getGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(DBHelper_Geofence.TABLE,
                new String[]{"id", "name", "latitude", "longitude", "radius"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                geofences.add(new Geofence(cursor.getString(0), cursor.getString(1), cursor.getDouble(2),
                        cursor.getDouble(3), cursor.getFloat(4)));
            }
        }
        return geofences;
    }

    /** Deletes every stored geofence. */
    public void dropDB() {
        helper.getWritableDatabase().delete(DBHelper_Geofence.TABLE, null, null);
    }

    /**
     * In the background, adds to the geofence table the columns that a table of an older SDK lacks, then tells the
     * callback on the main thread.
     */
    public void alterDBIfNeededWithCompletion() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = helper.getWritableDatabase();
                Set<String> present = new HashSet<>();
                try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + DBHelper_Geofence.TABLE + ")", null)) {
                    while (cursor.moveToNext()) {
                        present.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    }
                }
                for (String[] column : DBHelper_Geofence.COLUMNS) {
                    if (!present.contains(column[0])) {
                        db.execSQL("ALTER TABLE " + DBHelper_Geofence.TABLE + " ADD COLUMN " + column[0] + " " + column[1]);
                    }
                }
                final GeofenceDbCallback done = callback;
                if (done != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            done.onComplete();
                        }
                    });
                }
            }
        });
    }
}
