/*
 * Stores the user's selected city, its UF and a geo-city flag in shared preferences, and requests
 * the city list from the configured service. Reads and writes of the selection go through one
 * static lock, so every CityBO instance serializes its preference access against the others. Names
 * and UFs are written in normalized form, and the remote config default city is passed as the
 * fallback when nothing is stored. Two import methods move selections kept under older keys into
 * the current keys through saveSelectedCity.
 */
package br.uol.noticias.model.business.modules.city;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.parser.util.UtilsString;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.RequestBO;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.model.bean.config.AppServicesConfigBean;
import br.uol.noticias.model.bean.modules.city.CityBean;
import br.uol.noticias.model.bean.modules.city.CityCard;
import br.uol.noticias.model.bean.modules.city.CityListBean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class CityBO {

    public static final String TAG = "CITIES";

    //============================================================================================//
    /* Constantes ____________________________________________________________________________*/
    //============================================================================================//

    public static final String OLD_SELECTED_CITY_KEY = "br.uol.noticias.model.business.modules.city.CityBO.SELECTED_CITY_KEY",
            SELECTED_CITY_NAME_KEY = "br.uol.noticias.model.business.modules.city.CityBO.SELECTED_CITY_NAME_KEY",
            SELECTED_CITY_UF_KEY = "br.uol.noticias.model.business.modules.city.CityBO.SELECTED_CITY_UF_KEY",
            SELECTED_GEO_CITY_KEY = "br.uol.noticias.model.business.modules.city.CityBO.SELECTED_GEO_CITY_KEY";

    public static final String CITIES_APPLIER = "cities.applier";

    //============================================================================================//
    /* Atributos _____________________________________________________________________________*/
    //============================================================================================//

    public static final Object sSharedPreferencesLock = new Object();

    /**
     * getCitiesList and cancelRequest both use this request helper with the tag TAG plus this
     * instance's hashCode(), so each CityBO can cancel only its own requests.
     */
    public final RequestBO mBO = new RequestBO();

    /**
     * Returns the remote config default city's normalized name, or null when the config or its
     * default city is absent; getSelectedCity uses it as the fallback.
     */
    private String getDefaultCity() {

        return AppSingleton.getInstance().getRemoteConfigBean() != null && AppSingleton.getInstance().getRemoteConfigBean().getDefaultCity() != null
                ? AppSingleton.getInstance().getRemoteConfigBean().getDefaultCity().getNormalizedName()
                : null;
    }

    /**
     * Uses the same null-guarded lookup as getDefaultCity, but yields the default city's
     * normalized UF for getSelectedUf.
     */
    private String getDefaultUf() {

        return AppSingleton.getInstance().getRemoteConfigBean() != null && AppSingleton.getInstance().getRemoteConfigBean().getDefaultCity() != null
                ? AppSingleton.getInstance().getRemoteConfigBean().getDefaultCity().getNormalizedUf()
                : null;
    }

    /**
     * Strips special characters with UtilsString, then deletes every space from what remains.
     */
    @NotNull
    public static String normalizeCity(@NotNull final String city) {

        return UtilsString.removeSpecialChars(city).replaceAll(" ", StringUtils.EMPTY);
    }

    /**
     * Lowercases using the default locale; for example, "SP" becomes "sp".
     */
    @NotNull
    public static String normalizeUf(@NotNull final String uf) {

        return uf.toLowerCase();
    }


    //============================================================================================//
    /* MÃ©todos ______________________________________________________________________________*/
    //============================================================================================//

    public void cancelRequest() {

        // Cancels only the request this instance started under its own tag; requests made by other
        // CityBO instances are untouched.
        mBO.cancelRequest(TAG + hashCode());
    }

    /**
     * Starts a GET under the per-instance tag so cancelRequest can stop it, and hands both
     * listeners to executeJsonRequest with CityListBean as the parse type.
     */
    public void getCitiesList(final UIRequestListener<List<CityCard>> uiRequestListener, final BOJsonRequestListener<CityListBean, List<CityCard>> boJsonRequestListener) {

        String url = AppServicesConfigBean.getCitiesUrl();

        if (StringUtils.isNotBlank(url)) {

            UOLCommRequest request = mBO.createRequest(url, RequestMethod.GET, TAG + hashCode());

            mBO.executeJsonRequest(request, uiRequestListener, boJsonRequestListener, CityListBean.class, CITIES_APPLIER);
        }
        else {

            // With a blank URL no request is made: the UI listener's onError runs at once,
            // synchronously, with code -1, and the BO listener is never used.
            uiRequestListener.onError(-1, new UOLCommRequestException("URL não configurada!"));
        }
    }

    /**
     * Returns the stored normalized city name; the remote config default, which may be null, is
     * passed as the fallback value for when nothing is stored.
     */
    public String getSelectedCity() {

        synchronized (sSharedPreferencesLock) {

            final String defaultCity = getDefaultCity();
            return SharedPreferencesManager.readPreferenceString(UOLSingleton.getInstance().getApplicationContext(), SELECTED_CITY_NAME_KEY, defaultCity);
        }
    }

    /**
     * Reads the stored geo flag with false as the fallback; hasGeoCitySelection is needed to tell
     * an explicit false apart from a flag that was never stored.
     */
    public boolean getSelectedGeoCity() {

        synchronized (sSharedPreferencesLock) {

            return SharedPreferencesManager.readPreferenceBoolean(UOLSingleton.getInstance().getApplicationContext(), SELECTED_GEO_CITY_KEY, false);
        }
    }

    public String getSelectedUf() {

        synchronized (sSharedPreferencesLock) {

            final String defaultUf = getDefaultUf();
            return SharedPreferencesManager.readPreferenceString(UOLSingleton.getInstance().getApplicationContext(), SELECTED_CITY_UF_KEY, defaultUf);
        }
    }

    /**
     * Returns true whenever the geo flag key exists, whatever its value; CityManager uses this to
     * decide whether the flag still needs an initial value.
     */
    public boolean hasGeoCitySelection() {

        synchronized (sSharedPreferencesLock) {

            return SharedPreferencesManager.hasPreference(UOLSingleton.getInstance().getApplicationContext(), SELECTED_GEO_CITY_KEY);
        }
    }

    /**
     * Migrates a city service code kept under an older preferences file and key. The code is
     * wrapped in a CityBean and passed to saveSelectedCity, which writes only when the bean's name
     * is not blank. The old key is then removed with apply(), so a stored value is imported at
     * most once.
     */
    public void importCityFromPreviousVersion() {

        final SharedPreferences sharedPreferences = UOLApplication.getInstance().getApplicationContext().getSharedPreferences("uol_noticias_pref", Context.MODE_PRIVATE);
        final String oldKey = "city_code";

        if (sharedPreferences.contains(oldKey)) {

            final String oldCityServiceCode = sharedPreferences.getString(oldKey, "");

            final CityBean bean = new CityBean();
            bean.setServiceCode(oldCityServiceCode);
            saveSelectedCity(bean);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(oldKey);
            editor.apply();
        }
    }

    /**
     * Reads the single string kept under OLD_SELECTED_CITY_KEY and splits it at its last '-'; for
     * example, "sao-paulo-sp" gives the name "sao-paulo" and the UF "sp", and that pair is saved.
     */
    public void importCityUfFromServiceCode() {

        final String key = OLD_SELECTED_CITY_KEY;
        final String oldCityServiceCode = SharedPreferencesManager.readPreferenceString(UOLSingleton.getInstance().getApplicationContext(), key, null);
        if (StringUtils.isNotBlank(oldCityServiceCode)) {

            final int separator = oldCityServiceCode.lastIndexOf('-');

            // A separator at index 0 or a missing one (-1) leaves no name, so nothing is saved;
            // the old key is still removed below so the same value is not processed again.
            if (separator > 0) {

                final CityBean bean = new CityBean();
                bean.setName(oldCityServiceCode.substring(0, separator));
                bean.setUf(oldCityServiceCode.substring(separator + 1));
                saveSelectedCity(bean);
            }

            SharedPreferencesManager.removePreference(UOLSingleton.getInstance().getApplicationContext(), key);
        }
    }

    /**
     * Deletes the geo flag key, so hasGeoCitySelection returns false afterwards.
     */
    public void removeSelectedGeoCity() {

        synchronized (sSharedPreferencesLock) {

            SharedPreferencesManager.removePreference(UOLSingleton.getInstance().getApplicationContext(), SELECTED_GEO_CITY_KEY);
        }
    }

    /**
     * Writes the normalized name and UF within one hold of the lock. A bean with a blank name
     * writes nothing and leaves the previous selection in place; the bean itself must not be null.
     */
    public void saveSelectedCity(final CityBean bean) {

        synchronized (sSharedPreferencesLock) {

            if (StringUtils.isNotBlank(bean.getName())) {

                SharedPreferencesManager.writePreferenceString(UOLSingleton.getInstance().getApplicationContext(), SELECTED_CITY_NAME_KEY, bean.getNormalizedName());
                SharedPreferencesManager.writePreferenceString(UOLSingleton.getInstance().getApplicationContext(), SELECTED_CITY_UF_KEY, bean.getNormalizedUf());
            }
        }
    }

    /**
     * Stores the flag exactly as given; CityManager reaches this only through
     * updateSelectedGeoCityState while location permission is held.
     */
    public void saveSelectedGeoCity(final boolean isSelected) {

        synchronized (sSharedPreferencesLock) {

            SharedPreferencesManager.writePreferenceBoolean(UOLSingleton.getInstance().getApplicationContext(), SELECTED_GEO_CITY_KEY, isSelected);
        }
    }
}
