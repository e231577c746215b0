/*
 * Keeps the in-memory list of city cards and the user's selected city, UF and geo-city flag,
 * backed by CityBO for network and preferences. loadData runs one cities request at a time and
 * reports LOADING_STARTED, then LOADING_FINISHED or LOADING_ERROR. During a load, the BO listener
 * builds the card list, prepends a geo or permission card and repairs the selection, and the UI
 * listener then stores the list. getSelectedCity answers listeners from memory, or queues them
 * until a background task has read preferences. Saving a city updates memory at once and persists
 * on a background task, and the geo flag is kept only while location permission is held.
 */
package br.uol.noticias.model.business.modules.city;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.model.bean.location.LocationBean;
import br.uol.noticias.model.bean.modules.city.CityBean;
import br.uol.noticias.model.bean.modules.city.CityCard;
import br.uol.noticias.model.bean.modules.city.CityListBean;
import br.uol.noticias.model.bean.modules.city.CityManagerMessage;
import br.uol.noticias.model.bean.modules.city.GeoCityBean;
import br.uol.noticias.model.bean.modules.city.PermissionCityBean;
import br.uol.noticias.model.business.location.LocationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;

public final class CityManager extends AbstractManager {

    public static final String LOG_TAG = "CityManager";

    //============================================================================================//
    /* Constantes ____________________________________________________________________________*/
    //============================================================================================//

    public static CityManager sInstance;

    //============================================================================================//
    /* Métodos estáticos _____________________________________________________________________*/
    //============================================================================================//

    @NonNull
    public static synchronized CityManager getInstance() {

        // The method is synchronized, so two threads making the first call cannot each create an
        // instance.
        if (sInstance == null) {

            sInstance = new CityManager();
        }

        return sInstance;
    }

    //============================================================================================//
    /* Atributos _____________________________________________________________________________*/
    //============================================================================================//

    public final Object mDataLock = new Object();
    /**
     * mDataLock guards the cities list and some writes of the selected name and UF, and
     * mLoadingLock guards mLoading. Java monitors are reentrant, so loadData can call setLoading
     * while it already holds mLoadingLock.
     */
    public final Object mLoadingLock = new Object();

    public final List<CityCard> mCitiesList = new ArrayList<>();
    /**
     * Holds listeners waiting for the selection to be read; getSelectedCity fills it and
     * LoadSelectedCityAsyncTask.onPostExecute drains it.
     */
    public final List<LoadSelectedCityListener> mListeners = new ArrayList<>();

    public final CityBO mBO = new CityBO();

    /**
     * Caches the normalized selection from preferences or from the last save; blank values make
     * getSelectedCity start a preferences read instead of answering directly.
     */
    public String mSelectedCity;
    public String mSelectedUf;
    public boolean mSelectedGeoCity;

    public boolean mLoading;
    /**
     * Non-null while a load task runs, so further getSelectedCity calls join its listener queue
     * instead of starting a second task.
     */
    public LoadSelectedCityAsyncTask mLoadSelectedCityAT;


    //============================================================================================//
    /* Métodos ______________________________________________________________________________*/
    //============================================================================================//

    private void sendMessage(final DefaultManagerMessageType type) {

        sendMessage(new CityManagerMessage(type));
    }

    private void setLoading(final boolean isLoading) {

        synchronized (mLoadingLock) {

            mLoading = isLoading;
        }
    }

    /**
     * The geo flag survives only with location permission. With permission, the requested value is
     * stored and cached; without it, the stored key is removed and the cache becomes false
     * whatever the argument was.
     */
    private void updateSelectedGeoCityState(final boolean isSelected) {

        boolean result = LocationManager.getInstance().hasLocationPermission();

        if (result) {

            mBO.saveSelectedGeoCity(isSelected);
            mSelectedGeoCity = isSelected;
        }
        else {

            mBO.removeSelectedGeoCity();
            mSelectedGeoCity = false;
        }
    }

    @Override
    public void cancelRequest() {
        // Clearing the loading flag lets the next loadData start a new request; no message is sent
        // here.
        mBO.cancelRequest();
        setLoading(false);
    }

    @Override
    public void clearData() {

        synchronized (mDataLock) {

            mCitiesList.clear();
        }
    }

    @Override
    public List<CityCard> getData() {

        synchronized (mDataLock) {

            // Returns a read-only view backed by the live list rather than a copy, so the contents
            // of a later load show through it.
            return Collections.unmodifiableList(mCitiesList);
        }
    }

    /**
     * Null listeners are ignored. With a cached name and UF the listener is called synchronously
     * and dropped; otherwise it waits in mListeners and, if no load task exists yet, one is
     * started. The geo argument is true only when the cached flag and the remote config location
     * switch are both on.
     */
    public void getSelectedCity(final LoadSelectedCityListener listener) {

        if (listener != null) {

            mListeners.add(listener);

            // Requires the remote config and its location section to be non-null at this point.
            final boolean isSessionGeoCity = AppSingleton.getInstance().getRemoteConfigBean().getLocation().isEnabled();

            if (StringUtils.isNotBlank(mSelectedCity) && StringUtils.isNotBlank(mSelectedUf)) {

                mListeners.remove(listener);
                listener.onLoadSelectedCity(mSelectedCity, mSelectedUf, mSelectedGeoCity && isSessionGeoCity);
            }
            else if (mLoadSelectedCityAT == null) {

                mLoadSelectedCityAT = new LoadSelectedCityAsyncTask();
                mLoadSelectedCityAT.execute();
            }
        }
    }

    @Override
    public boolean isEmpty() {

        synchronized (mDataLock) {

            return mCitiesList.isEmpty();
        }
    }

    public boolean isGeoCitySelected() {

        return mSelectedGeoCity;
    }

    @Override
    public void loadData() {

        synchronized (mLoadingLock) {

            // A call made while a load is in flight is ignored without any message, so at most one
            // cities request runs at a time.
            if (!mLoading) {

                setLoading(true);

                // With a blank URL, CityBO calls onError synchronously inside getCitiesList, so
                // sending LOADING_STARTED first keeps it ahead of LOADING_ERROR.
                sendMessage(DefaultManagerMessageType.LOADING_STARTED);

                mBO.getCitiesList(new CitiesUIRequestListener(), new CitiesBORequestListener());
            }
        }
    }

    /**
     * A null bean is ignored. Memory is updated first so getSelectedCity answers with the new city
     * immediately, and the cached geo flag is cleared; persisting happens on a background task.
     */
    public void saveSelectedCity(final CityBean bean) {

        if (bean != null) {

            synchronized (mDataLock) {

                mSelectedCity = bean.getNormalizedName();
                mSelectedUf = bean.getNormalizedUf();
                mSelectedGeoCity = false;
            }

            // The task writes the bean, then calls updateSelectedGeoCityState(false), which stores
            // false or removes the flag depending on permission.
            new SaveSelectedCityAsyncTask(bean).execute();
        }
    }

    /**
     * Marks the geo city as selected in memory at once; the task then stores true only if location
     * permission is held, and otherwise resets the flag to false.
     */
    public void saveSelectedGeoCity() {

        mSelectedGeoCity = true;

        new SaveSelectedCityAsyncTask().execute();
    }

    //============================================================================================//
    /* Classes internas ______________________________________________________________________*/
    //============================================================================================//

    public class CitiesUIRequestListener implements UIRequestListener<List<CityCard>> {

        private CitiesUIRequestListener() {

            super();
        }


        @Override
        public void onError(final int code, final UOLCommRequestException exception) {
            Log.e(LOG_TAG, "Ocorreu um erro ao carregar a lista de cidades!", exception);

            // The loading flag is cleared before the message is sent, so a receiver can call
            // loadData again right away; onSuccess and onTimeout keep the same order.
            setLoading(false);

            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }

        @Override
        public void onSuccess(final List<CityCard> data, final List<Cookie> cookies, final Map<String, String> headers) {

            DefaultManagerMessageType result;
            // A null result counts as an error and leaves the previous list untouched; otherwise
            // the list contents are replaced under mDataLock, which clearData re-enters.
            if (data != null) {

                synchronized (mDataLock) {

                    clearData();

                    mCitiesList.addAll(data);
                }

                result = DefaultManagerMessageType.LOADING_FINISHED;
            }
            else {

                result = DefaultManagerMessageType.LOADING_ERROR;
            }

            setLoading(false);

            sendMessage(result);
        }

        @Override
        public void onTimeout() {
            Log.e(LOG_TAG, "Ocorreu timeout ao carregar a lista de cidades!");

            setLoading(false);

            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }

    }

    public class CitiesBORequestListener extends BOJsonRequestListener<CityListBean, List<CityCard>> {

        private CitiesBORequestListener() {

            super();
        }

        /**
         * Builds the cards from the parsed response and brings the stored selection in line with
         * them; its List<CityCard> output type matches what CitiesUIRequestListener.onSuccess
         * receives.
         */
        @Override
        public List<CityCard> doBackgroundProcessing(final CityListBean data, final List<Cookie> cookies, final Map<String, String> headers) {

            final List<CityCard> result = new ArrayList<>(data.getCities());

            final CityBean defaultCityBean = AppSingleton.getInstance().getRemoteConfigBean().getDefaultCity();

            final boolean isPermissionGranted = LocationManager.getInstance().hasLocationPermission();
            final boolean isSessionGeoCity = AppSingleton.getInstance().getRemoteConfigBean().getLocation().isEnabled();

            // When remote config enables location, one special card goes first. It is a
            // GeoCityBean from the last known location (or from the default city when there is
            // none) if permission is granted, and a PermissionCityBean otherwise. With 10 parsed
            // cities the result then holds 11 entries, with the special card at index 0.
            if (isSessionGeoCity) {

                if (isPermissionGranted) {

                    final LocationBean locationBean = LocationManager.getInstance().getLocationData();
                    final GeoCityBean geoCityBean = locationBean != null
                            ? new GeoCityBean(locationBean.getCity(), locationBean.getUf())
                            : new GeoCityBean(defaultCityBean.getName(), defaultCityBean.getUf());
                    result.add(0, geoCityBean);
                }
                else {

                    final PermissionCityBean permissionCityBean = new PermissionCityBean();
                    result.add(0, permissionCityBean);
                }
            }


            // Without permission the geo flag is always reset; with permission it is only set to
            // true when no flag has ever been stored, so an explicit earlier choice is kept.
            if (!isPermissionGranted || !mBO.hasGeoCitySelection()) {

                updateSelectedGeoCityState(isPermissionGranted);
            }

            // When the geo city is not in use, the selection must appear in the parsed list,
            // compared by normalized name and UF, using the cached pair or else the stored one.
            // Any miss, including a null selection, replaces it with the remote config default
            // city in memory and in preferences, so that default must be non-null here.
            if (!mSelectedGeoCity || !isSessionGeoCity) {

                String selectedCity, selectedUf;

                if (StringUtils.isNotBlank(mSelectedCity) && StringUtils.isNotBlank(mSelectedUf)) {

                    selectedCity = mSelectedCity;
                    selectedUf = mSelectedUf;
                }
                else {

                    selectedCity = mBO.getSelectedCity();
                    selectedUf = mBO.getSelectedUf();
                }

                boolean contains = false;

                // Iterates data.getCities() rather than result, so the prepended geo or permission
                // card never counts as a match.
                for (final CityBean bean : data.getCities()) {

                    final String city = bean.getNormalizedName();
                    final String uf = bean.getNormalizedUf();

                    if (city.equals(selectedCity) && uf.equals(selectedUf)) {

                        contains = true;

                        break;
                    }
                }

                if (!contains) {

                    mSelectedCity = defaultCityBean.getNormalizedName();
                    mSelectedUf = defaultCityBean.getNormalizedUf();

                    mBO.saveSelectedCity(defaultCityBean);
                }
            }

            return result;
        }
    }

    public class LoadSelectedCityAsyncTask extends AsyncTask<Void, Void, Void> {

        private LoadSelectedCityAsyncTask() {

            super();
        }

        @Override
        public Void doInBackground(final Void... params) {

            // Preferences are read before taking mDataLock, and the stored pair is used only when
            // memory is still blank, so a saveSelectedCity made while this task ran is not
            // overwritten.
            final String storedCity = mBO.getSelectedCity();
            final String storedUf = mBO.getSelectedUf();

            synchronized (mDataLock) {

                if (StringUtils.isBlank(mSelectedCity) || StringUtils.isBlank(mSelectedUf)) {

                    mSelectedCity = storedCity;
                    mSelectedUf = storedUf;
                }
            }
            final boolean isUserCityGeo = mBO.getSelectedGeoCity();

            // With no stored flag, the geo city becomes the default, kept only if permission is
            // held; an existing flag is copied as stored, without rechecking permission.
            if (!mBO.hasGeoCitySelection()) {

                updateSelectedGeoCityState(true);
            }
            else {

                mSelectedGeoCity = isUserCityGeo;
            }

            return null;
        }

        @Override
        public void onPostExecute(final Void aVoid) {

            // The listeners are copied, the queue is cleared and the task reference is nulled
            // before callbacks run. A listener that calls getSelectedCity again therefore gets the
            // cached answer or starts a fresh task, instead of joining this finished one.
            final List<LoadSelectedCityListener> listeners = new ArrayList<>(mListeners);
            mListeners.clear();
            mLoadSelectedCityAT = null;

            final boolean isSessionGeoCity = AppSingleton.getInstance().getRemoteConfigBean().getLocation().isEnabled();

            for (final LoadSelectedCityListener listener : listeners) {

                listener.onLoadSelectedCity(mSelectedCity, mSelectedUf, mSelectedGeoCity && isSessionGeoCity);
            }
        }

    }

    /**
     * Persists a selection in doInBackground. The no-argument form records that the geo city was
     * chosen, and the bean form saves that city and turns the geo flag off.
     */
    public class SaveSelectedCityAsyncTask extends AsyncTask<Void, Void, Void> {

        public final boolean mGeoCity;
        public final CityBean mBean;

        public SaveSelectedCityAsyncTask() {

            super();

            mBean = null;
            mGeoCity = true;
        }

        public SaveSelectedCityAsyncTask(final CityBean bean) {

            super();

            mGeoCity = false;
            mBean = bean;
        }

        @Override
        public Void doInBackground(final Void... params) {

            if (mBean != null) {

                mBO.saveSelectedCity(mBean);
            }

            updateSelectedGeoCityState(mGeoCity);

            return null;
        }

    }

    /**
     * Receives the normalized city and UF and whether the geo city is active; that last value is
     * already combined with the remote config location switch.
     */
    public interface LoadSelectedCityListener {

        void onLoadSelectedCity(String city, String uf, boolean isGeoCity);

    }

}
