/*
 * Keeps process-wide login state in a lazily created singleton: which social network, if any, the
 * user is signed into, and a list of listeners told when that changes. getInstance probes the
 * enabled networks in a fixed order, Google, Facebook, then UOL. It builds each enabled
 * implementation by reflection and keeps the first one that reports a session. If the config
 * yields no network flags, mRetry stays true and the probe runs again on the next getInstance
 * call. isValid combines the config flags with the stored bean, and a separate success flag is
 * kept in shared preferences.
 */
package br.com.obnelia.tools.sociallogin.model.business.login;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum;
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean;
import br.com.obnelia.tools.sociallogin.model.bean.config.SocialManagerConfigBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

public final class LoginBO {

    public static final String LOG_TAG = LoginBO.class.getSimpleName();

    public static final String KEY_PREFERENCE_LOGIN_SUCCESS = "KEY_PREFERENCE_LOGIN_SUCCESS";

    public static LoginBO sInstance;

    public SocialNetworkBean mSocialNetworkBean;

    public final List<LoginCallback> mCallback = new CopyOnWriteArrayList<>();

    /**
     * LinkedHashMap keeps insertion order, so probing follows the order the constructor adds
     * entries. Each class needs a no-arg constructor reachable by newInstance and must implement
     * SocialLogin for the cast.
     */
    public final Map<SocialNetworkTypeEnum, Class> map = new LinkedHashMap<>();

    /**
     * Stays true until a config read returns at least one network flag.
     */
    public boolean mRetry;

    public LoginBO() {
        map.put(SocialNetworkTypeEnum.GOOGLE, GoogleLogin.class);
        map.put(SocialNetworkTypeEnum.FACEBOOK, FacebookLogin.class);
        map.put(SocialNetworkTypeEnum.UOL, UOLLogin.class);
        mRetry = true;
    }

    /**
     * Synchronized, so two callers cannot create the instance or run the probe at the same time.
     */
    public static synchronized LoginBO getInstance() {
        if (sInstance == null) {
            sInstance = new LoginBO();
        } else if (sInstance.mRetry) {
            UOLLog.e(LOG_TAG, "Config null detectado, será feita nova tentativa");
        }

        if (sInstance.mRetry) {
            Map<String, Boolean> configMap = getConfigNetworks();
            // Example: with no config bean the map is empty, so mRetry stays true, every network
            // is skipped as disabled, and the next call probes again. Once any flag is present,
            // the probe never runs again.
            sInstance.mRetry = configMap.isEmpty();
            SocialLogin login;
            for (Map.Entry<SocialNetworkTypeEnum, Class> block : sInstance.map.entrySet()) {
                // Config keys are matched against the enum's getName string, and a missing key
                // counts as disabled.
                Boolean enabled = configMap.get(block.getKey().getName());

                if (enabled != null && enabled) {
                    try {
                        login = (SocialLogin) block.getValue().newInstance();
                        if (login.isLogged()) {
                            sInstance.mSocialNetworkBean = login.getSocialNetworkData();
                            if ((sInstance.mSocialNetworkBean == null) || (sInstance.mSocialNetworkBean.getType() == null)) {
                                UOLLog.e(LOG_TAG, "Rede logada == null.");
                            } else {
                                UOLLog.e(LOG_TAG, "Rede logada = " + sInstance.mSocialNetworkBean.getType().getName());
                            }
                            // Stops at the first network whose isLogged is true, even if the bean
                            // it returned is null.
                            break;
                        }
                    } catch (InstantiationException e) {
                        UOLLog.e(LOG_TAG, "Falha ao instanciar a classe " + block.getValue().getCanonicalName(), e);
                    } catch (IllegalAccessException e) {
                        UOLLog.e(LOG_TAG, "Falha ao instanciar a classe " + block.getValue().getCanonicalName(), e);
                    }
                } else {
                    UOLLog.w(LOG_TAG, "Login desativado: " + block.getKey().getName());
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns a new HashMap copy of the flags, which is empty when the config bean is absent.
     */
    public static Map<String, Boolean> getConfigNetworks() {
        Map<String, Boolean> map = new HashMap<String, Boolean>();

        SocialManagerConfigBean configBean = (SocialManagerConfigBean) UOLConfigManager.getInstance().
                getBean(SocialManagerConfigBean.class);

        if (configBean != null) {
            map.putAll(configBean.getEnabledNetwork().getNetworks());
        }

        return map;
    }

    /**
     * True when at least one flag is true. An empty map gives false.
     */
    public static boolean isEnabled() {
        Map<String, Boolean> configMap = getConfigNetworks();

        boolean enabled = false;
        for (boolean value : configMap.values()) {
            enabled |= value;
        }
        return enabled;
    }

    /**
     * Side effect: drops the stored bean if its network has been disabled in config since login,
     * so later getters return null.
     */
    private boolean isLogged() {
        if (mSocialNetworkBean != null) {
            Map<String, Boolean> configMap = getConfigNetworks();
            Boolean enabled = configMap.get(mSocialNetworkBean.getType().getName());

            if ((enabled == null) || !enabled) {
                mSocialNetworkBean = null;
            }
        }

        return (mSocialNetworkBean != null);
    }

    public static boolean isSuccessFlag(Context context) {
        return SharedPreferencesManager.readPreferenceBoolean(context, KEY_PREFERENCE_LOGIN_SUCCESS, false);
    }

    public static void setSuccessFlag(Context context, boolean success) {
        SharedPreferencesManager.writePreferenceBoolean(context, KEY_PREFERENCE_LOGIN_SUCCESS, success);
    }

    @Nullable
    public SocialNetworkBean getSocialNetworkBean() {
        return mSocialNetworkBean;
    }

    public String getUserEmail() {
        // A blank email is returned as null.
        return (mSocialNetworkBean != null && StringUtils.isNotBlank(mSocialNetworkBean.getEmail()))
                ? mSocialNetworkBean.getEmail() : null;
    }


    /**
     * Valid when no network is enabled at all, so no login is needed, or when a stored session's
     * network is still enabled. Example: flags {google=false} make isEnabled false, so the result
     * is true.
     */
    public boolean isValid() {
        return !isEnabled() || isLogged();
    }

    public void registerCallback(LoginCallback callback) {
        mCallback.add(callback);
    }

    public void unregisterCallback(LoginCallback callback) {
        mCallback.remove(callback);
    }

    /**
     * Builds a new instance of the stored network's class and asks it to log out. An instantiation
     * failure is logged and the call skipped. The bean is cleared in every case, and unlike
     * setNetworkSocialBean, no listener is notified.
     */
    public void logout() {

        if (mSocialNetworkBean != null) {
            Class clazz = map.get(mSocialNetworkBean.getType());
            SocialLogin login;
            try {
                login = (SocialLogin) clazz.newInstance();
            } catch (InstantiationException e) {
                Log.e(LOG_TAG, "Falha ao instanciar a classe " + clazz.getCanonicalName(), e);
                login = null;
            } catch (IllegalAccessException e) {
                Log.e(LOG_TAG, "Falha ao instanciar a classe " + clazz.getCanonicalName(), e);
                login = null;
            }

            if (login != null) {
                login.logout();
            }
        }

        mSocialNetworkBean = null;
    }

    /**
     * Each listener gets true for a non-null bean. Iterating a CopyOnWriteArrayList lets a
     * callback unregister itself during this loop without a ConcurrentModificationException.
     */
    public void setNetworkSocialBean(SocialNetworkBean bean) {
        mSocialNetworkBean = bean;

        for (LoginCallback callback : mCallback) {
            callback.onLoginUpdated(bean != null);
        }
    }

    public interface LoginCallback {

        void onLoginUpdated(boolean loggedIn);
    }
}
