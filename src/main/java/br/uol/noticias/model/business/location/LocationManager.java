/*
 * Keeps one app-wide cached LocationBean and loads it at most once while it is empty. loadLocation
 * needs fine-location permission and asks the fused location provider for the last known position.
 * If the remote configuration enables location, it passes the coordinates to LocationBO, and
 * LocationRequestListener stores the response. Each outcome is broadcast as a LOADING_STARTED,
 * LOADING_FINISHED or LOADING_ERROR message. mLoading, guarded by mLoadingLock, blocks overlapping
 * loads, and mDataLock guards the cached bean. A shared-preferences int records which
 * permission-dialog version was last marked.
 */
package br.uol.noticias.model.business.location;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.base.util.UtilsDevice;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.config.model.bean.UOLDictionary;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.model.bean.location.LocationBean;
import br.uol.noticias.model.bean.location.LocationManagerMessage;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public final class LocationManager extends AbstractManager {

    //region Constants
    public static final String UF_PARAM = "uf";
    public static final String CITY_PARAM = "city";

    /**
     * This preference holds the last dialog version stored by setCurrentPermissionDialogVersion.
     */
    public static final String LOCATION_PERMISSION_DIALOG_VERSION_KEY = "locationPermissionDialogVersion";

    /**
     * If this is raised to 2, a stored 1 no longer matches, so hasToShowPermissionDialog returns
     * true again for users without permission.
     */
    public static final int DIALOG_VERSION = 1;

    public static final String LOG_TAG = "LocationManager";
    //endregion

    //region Fields
    public static LocationManager sInstance;

    public final LocationBO mBO;

    /**
     * Null until a response arrives with a non-null bean; null counts as empty and lets
     * loadLocation start a load.
     */
    public LocationBean mLocationBean;

    /**
     * Set to true when a load starts and back to false by every error, timeout, success or cancel
     * path.
     */
    public boolean mLoading;

    public final Object mDataLock;
    public final Object mLoadingLock;
    //endregion

    //region Constructors
    public LocationManager() {
        mDataLock = new Object();
        mLoadingLock = new Object();

        mBO = new LocationBO();
    }
    //endregion

    //region Private Methods
    public void clearData() {
        synchronized (mDataLock) {
            mLocationBean = null;
        }
    }

    /**
     * True only when the stored value equals DIALOG_VERSION exactly.
     */
    private boolean isCurrentPermissionDialogVersion() {
        final int version = SharedPreferencesManager.readPreferenceInt(UOLApplication.getInstance().getApplicationContext(), LOCATION_PERMISSION_DIALOG_VERSION_KEY);
        return version == DIALOG_VERSION;
    }

    /**
     * Returns false when the remote configuration is absent, which makes a load end with
     * LOADING_ERROR.
     */
    private boolean isLocationServiceEnabled() {
        boolean isLocationServiceEnabled = false;

        if (AppSingleton.getInstance().getRemoteConfigBean() != null) {
            isLocationServiceEnabled = AppSingleton.getInstance().getRemoteConfigBean().getLocation().isEnabled();
        }

        return isLocationServiceEnabled;
    }

    private void sendMessage(final DefaultManagerMessageType type) {
        sendMessage(new LocationManagerMessage(type));
    }

    private void setLoading(boolean loading) {
        synchronized (mLoadingLock) {
            mLoading = loading;
        }
    }
    //endregion

    //region Public Methods
    @NonNull
    public static synchronized LocationManager getInstance() {
        // The method is static synchronized, so concurrent first calls cannot create two
        // instances.
        if (sInstance == null) {
            sInstance = new LocationManager();
        }

        return sInstance;
    }

    public void cancelRequest() {
        // Clears the flag after cancelling so the next loadLocation is not blocked by a load that
        // will never report back.
        mBO.cancelRequest();
        setLoading(false);
    }

    public LocationBean getLocationData() {
        synchronized (mDataLock) {
            return mLocationBean;
        }
    }

    /**
     * Lower-cases both values, so uf "SP" and city "Campinas" become "sp" and "campinas"; returns
     * an empty dictionary when nothing is cached.
     */
    public UOLDictionary getLocationDictionary() {
        final UOLDictionary dictionary = new UOLDictionary();

        if (mLocationBean != null) {
            dictionary.setValue(UF_PARAM, mLocationBean.getUf().toLowerCase());
            dictionary.setValue(CITY_PARAM, mLocationBean.getCity().toLowerCase());
        }

        return dictionary;
    }

    public boolean hasBackgroundLocationPermission() {
        return (ContextCompat.checkSelfPermission(UOLApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * True only when the app holds fine-location permission and location is switched on for the
     * device.
     */
    public boolean hasLocationPermission() {
        boolean locationPermission = false;
        final boolean permissionGranted = (ContextCompat.checkSelfPermission(UOLApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        final boolean locationEnabled = UtilsDevice.getInstance().isLocationEnabled(UOLApplication.getInstance().getApplicationContext());

        if (permissionGranted && locationEnabled) {
            locationPermission = true;
        }

        return locationPermission;
    }

    /**
     * Example: the user has no permission and stored version 0 differs from 1, so the result is
     * true; after setCurrentPermissionDialogVersion it is false.
     */
    public boolean hasToShowPermissionDialog() {
        return !hasLocationPermission() && !isCurrentPermissionDialogVersion();
    }

    public boolean isEmpty() {
        synchronized (mDataLock) {
            return (mLocationBean == null);
        }
    }

    public void loadLocation() {
        synchronized (mLoadingLock) {
            // Not loading and empty starts a load. Loading and empty sends nothing, because the
            // running load will report. Data already cached sends LOADING_FINISHED straight away.
            if (!mLoading && isEmpty()) {
                // The flag is set while mLoadingLock is held, so a second caller sees mLoading
                // true and cannot start a second request.
                setLoading(true);
                sendMessage(DefaultManagerMessageType.LOADING_STARTED);

                final boolean permissionGranted = (ContextCompat.checkSelfPermission(UOLApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                if (permissionGranted) {
                    final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(UOLApplication.getInstance().getApplicationContext());
                    // The success callback runs later; getLastLocation can return null when no
                    // recent fix exists, and that case ends in LOADING_ERROR.
                    client.getLastLocation().addOnSuccessListener(location -> {
                        if (location == null || !isLocationServiceEnabled()) {
                            setLoading(false);
                            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
                        } else {
                            // Loading stays true here; LocationRequestListener clears it when the
                            // request ends.
                            mBO.getUserLocationData(new LocationRequestListener(), String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        }
                    }).addOnFailureListener(e -> {
                        setLoading(false);
                        sendMessage(DefaultManagerMessageType.LOADING_ERROR);
                    });
                } else {
                    setLoading(false);
                    sendMessage(DefaultManagerMessageType.LOADING_ERROR);
                }
            } else if (!isEmpty()) {
                // Lets a caller that asks again after a successful load still get a finished
                // message.
                setLoading(false);
                sendMessage(DefaultManagerMessageType.LOADING_FINISHED);
            }
        }
    }

    public void setCurrentPermissionDialogVersion() {
        SharedPreferencesManager.writePreferenceInt(UOLApplication.getInstance().getApplicationContext(), LOCATION_PERMISSION_DIALOG_VERSION_KEY, DIALOG_VERSION);
    }
    //endregion

    //region Internal Classes
    public class LocationRequestListener implements UIRequestListener<LocationBean> {

        /**
         * Errors and timeouts are handled the same way: the flag is cleared and LOADING_ERROR is
         * sent.
         */
        @Override
        public void onError(int statusCode, UOLCommRequestException exception) {
            setLoading(false);
            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }

        @Override
        public void onTimeout() {
            setLoading(false);
            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }

        /**
         * A null body counts as an error. The flag is cleared before the message is sent, so a
         * receiver may call loadLocation again and get LOADING_FINISHED straight from the cache.
         */
        @Override
        public void onSuccess(LocationBean newLocation, List<Cookie> newCookies, Map<String, String> newHeaders) {
            DefaultManagerMessageType message = DefaultManagerMessageType.LOADING_ERROR;

            if (newLocation != null) {
                synchronized (mDataLock) {
                    // clearData takes mDataLock again; Java monitors are reentrant, so this does
                    // not block.
                    clearData();

                    mLocationBean = newLocation;
                }

                message = DefaultManagerMessageType.LOADING_FINISHED;
            }

            setLoading(false);
            sendMessage(message);
        }
    }
    //endregion
}
