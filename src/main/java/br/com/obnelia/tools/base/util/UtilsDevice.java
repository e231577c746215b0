package br.com.obnelia.tools.base.util;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import br.com.obnelia.tools.base.UOLSingleton;
import br.veltaren.utils.AndroidUtils;

/**
 * Information about the app and the device. The app version and platform are given once by the
 * bootstrap (InitializePVRInfoTask) and read by the configurators and the web views; until then the version is the
 * installed app's (a process that the update's broadcast starts runs UpdateAppVersionTask before InitializePVRInfoTask).
 */
public final class UtilsDevice {

    private static UtilsDevice sInstance;

    private String mAppVersion;
    private String mAppPlatform;

    private UtilsDevice() {}

    public static synchronized UtilsDevice getInstance() {
        if (sInstance == null) {
            sInstance = new UtilsDevice();
        }
        return sInstance;
    }

    /**
     * Stores the app's version and platform; until this runs the platform reads null.
     *
     * @param appVersion  Version of the app, for example "4.0.0".
     * @param appPlatform Platform the app runs on, for example "android".
     */
    public synchronized void initializeDeviceInfo(String appVersion, String appPlatform) {
        mAppVersion = appVersion;
        mAppPlatform = appPlatform;
    }

    public synchronized String getAppVersion() {
        return mAppVersion != null ? mAppVersion : AndroidUtils.getAppVersionName(UOLSingleton.getInstance().getApplicationContext());
    }

    public synchronized String getAppPlatform() {
        return mAppPlatform;
    }

    /**
     * Tells whether the device's location setting is on (any provider). It says nothing about the
     * app's location permission.
     */
    public boolean isLocationEnabled(Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }
}
