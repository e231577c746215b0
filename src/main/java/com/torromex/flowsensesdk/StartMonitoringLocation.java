/*
 * Starts the shared location monitor from its constructor, but only when both fine and coarse
 * location permissions are held; otherwise construction does nothing.
 */
package com.torromex.flowsensesdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.torromex.flowsensesdk.LocationService.LocationMonitor;

/**
 * Starts location monitoring when the location permissions are granted.
 */

public class StartMonitoringLocation {

    public StartMonitoringLocation(Context context) {

        //start locationMonitor when both location permissions are granted
        if (checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationMonitor.getInstance(context).start();
        }
    }

    /**
     * Below Android M it reports granted without checking, since permissions are granted at
     * install; from M on it checks this process and user, and a null permission throws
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

}
