package com.torromex.flowsensesdk.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database of the geofences the server sent: one row per geofence, its id, name, centre and radius (m).
 */
public class DBHelper_Geofence extends SQLiteOpenHelper {

    public static final String DATABASE = "torromex_geofences.db";
    public static final String TABLE = "geofences";
    /** The table's columns after the id, with their types; DBManager_Geofence adds any a former table lacks. */
    static final String[][] COLUMNS = {
            {"name", "TEXT"}, {"latitude", "REAL"}, {"longitude", "REAL"}, {"radius", "REAL"}};

    private static DBHelper_Geofence instance;

    private DBHelper_Geofence(Context context) {
        super(context, DATABASE, null, 1);
    }

    public static synchronized DBHelper_Geofence getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper_Geofence(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT PRIMARY KEY");
        for (String[] column : COLUMNS) {
            sql.append(", ").append(column[0]).append(' ').append(column[1]);
        }
        db.execSQL(sql.append(')').toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
