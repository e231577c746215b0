/*
 * Stores and restores the AppAuth AuthState and the signed-in SocialNetworkBean as JSON strings in
 * shared preferences under two separate keys. It also fetches the user profile with a bearer
 * token. getUserProfile builds a GET request to the profile URL read from the config bean, adds a
 * random request id, and hands the parsed UserProfileBean to ProfileRequestListener. On success
 * the listener turns the profile into a UOL-typed SocialNetworkBean, persists it, and passes it to
 * the LoginBO singleton, whose listeners are notified, before reporting it to the caller. Errors,
 * timeouts and a null profile all go to the caller's onError.
 */
package br.com.obnelia.tools.sociallogin.model.business.login;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.parser.exception.UOLValidationException;
import br.com.obnelia.tools.request.model.business.RequestBO;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.com.obnelia.tools.sociallogin.R;
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum;
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean;
import br.com.obnelia.tools.sociallogin.model.bean.config.SocialManagerConfigBean;
import br.com.obnelia.tools.sociallogin.model.bean.login.UserProfileBean;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import net.openid.appauth.AuthState;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;

public final class LoginUOLBO {

    @SuppressWarnings("SpellCheckingInspection")
    public static final String JSON_APPLIER = "user-profile.applier";
    public static final String LOG_TAG = LoginUOLBO.class.getSimpleName();
    public static final String REQUEST_TAG = "profile-request";
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    /**
     * Used with String.format. Example: token "abc" gives "Bearer abc".
     */
    public static final String AUTHORIZATION_HEADER_VALUE = "Bearer %s";
    public static final String REQUEST_ID_HEADER_KEY = "X-Request-Id";
    public static final String KEY_PREFERENCE_AUTH_STATE = "KEY_PREFERENCE_AUTH_STATE";
    public static final String KEY_PREFERENCE_SOCIAL_NETWORK = "KEY_PREFERENCE_SOCIAL_NETWORK";

    /**
     * Overwrites any previously stored state with jsonSerializeString output. restoreAuthState
     * reads the same key back.
     */
    public static void persistAuthState(@NonNull AuthState state) {
        SharedPreferencesManager.writePreferenceString(
                UOLSingleton.getInstance().getApplicationContext(),
                KEY_PREFERENCE_AUTH_STATE,
                state.jsonSerializeString());
    }

    public static void clearAuthState() {
        SharedPreferencesManager.removePreference(
                UOLSingleton.getInstance().getApplicationContext(),
                KEY_PREFERENCE_AUTH_STATE);
    }

    public static void clearSocialNetwork() {
        SharedPreferencesManager.removePreference(
                UOLSingleton.getInstance().getApplicationContext(),
                KEY_PREFERENCE_SOCIAL_NETWORK);
    }

    /**
     * Returns null when nothing is stored, the string is empty, or the JSON fails to parse. Parse
     * errors are logged, not thrown.
     */
    public static AuthState restoreAuthState() {
        AuthState state = null;
        String jsonString = SharedPreferencesManager.readPreferenceString(
                UOLSingleton.getInstance().getApplicationContext(),
                KEY_PREFERENCE_AUTH_STATE, null);

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                state = AuthState.jsonDeserialize(jsonString);
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Erro ao obter os dados de autenticação do usuário.", e);
            }
        }
        return state;
    }

    /**
     * Uses a new ObjectMapper on each call. If serialization fails, the error is logged and the
     * previously stored value stays in place.
     */
    public static void persistSocialNetwork(@NonNull SocialNetworkBean bean) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String beanJson = objectMapper.writeValueAsString(bean);
            SharedPreferencesManager.writePreferenceString(
                    UOLSingleton.getInstance().getApplicationContext(),
                    KEY_PREFERENCE_SOCIAL_NETWORK,
                    beanJson);
        } catch (JsonProcessingException e) {
            Log.e(LOG_TAG, "Erro ao salvar o objeto.", e);
        }
    }

    /**
     * Returns null when nothing is stored or Jackson fails to read the value. Jackson's parse
     * exceptions are IOException subclasses, so a single catch covers them.
     */
    public static SocialNetworkBean restoreSocialNetwork() {
        SocialNetworkBean bean = null;
        String jsonString = SharedPreferencesManager.readPreferenceString(
                UOLSingleton.getInstance().getApplicationContext(),
                KEY_PREFERENCE_SOCIAL_NETWORK, null);
        ObjectMapper objectMapper = new ObjectMapper();

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                bean = objectMapper.readValue(jsonString, SocialNetworkBean.class);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Erro ao obter os dados do usuário.", e);
            }
        }
        return bean;
    }

    /**
     * Runs asynchronously and delivers its result only through the callback. The
     * SocialManagerConfigBean must be registered, since its profile URL is read without a null
     * check.
     */
    public static void getUserProfile(String accessToken, SocialLoginCallback callback) {
        final SocialManagerConfigBean config = (SocialManagerConfigBean) UOLConfigManager.getInstance().getBean(SocialManagerConfigBean.class);
        final RequestBO requestBO = new RequestBO();
        UOLCommRequest request = requestBO.createRequest(config.getUolProfileUrl(), RequestMethod.GET, REQUEST_TAG, null, null, false);
        request.addHeader(AUTHORIZATION_HEADER_KEY, String.format(AUTHORIZATION_HEADER_VALUE, accessToken));
        // A new random UUID per call gives each request a distinct id.
        request.addHeader(REQUEST_ID_HEADER_KEY, UUID.randomUUID().toString());

        requestBO.executeJsonRequest(request, new ProfileRequestListener(callback), null, UserProfileBean.class, JSON_APPLIER, null, null, true, true);
    }

    public static class ProfileRequestListener implements UIRequestListener<UserProfileBean> {
        public SocialLoginCallback mResultCallback;

        public ProfileRequestListener(SocialLoginCallback resultCallback) {
            this.mResultCallback = resultCallback;
        }

        @Override
        public void onError(int requestId, UOLCommRequestException exception) {
            // The request failure is forwarded unchanged.
            mResultCallback.onError(exception);
        }

        @Override
        public void onTimeout() {
            // A timeout is wrapped as a TimeoutException, so callers handle every failure through
            // onError.
            mResultCallback.onError(new TimeoutException());
        }

        @Override
        public void onSuccess(UserProfileBean object, List<Cookie> cookieList, Map<String, String> headers) {
            if (object != null) {
                final SocialNetworkBean networkBean = new SocialNetworkBean();
                // Name rules: the individual's first name, plus a space and the last name when
                // that is not blank. Failing that, the company trade name, else empty. Examples:
                // first "Ana" with a blank last name gives "Ana". First "Ana", last "Lima" gives
                // "Ana Lima". No individual and trade name "Acme" gives "Acme".
                String name = "";

                if ((object.getIndividual() != null) && StringUtils.isNotBlank(object.getIndividual().getFirstName())) {
                    name = object.getIndividual().getFirstName();

                    if (StringUtils.isNotBlank(object.getIndividual().getLastName())) {
                        name = name.concat(" ").concat(object.getIndividual().getLastName());
                    }
                } else if ((object.getCompany() != null) && StringUtils.isNotBlank(object.getCompany().getTradeName())) {
                    name = object.getCompany().getTradeName();
                }

                networkBean.setName(name);
                networkBean.setType(SocialNetworkTypeEnum.UOL);
                networkBean.setBadgeResId(R.drawable.ic_login_uol_badge);
                // The email is the login value of the profile's user.
                networkBean.setEmail(object.getUser().getLogin());

                // Order matters: the bean is persisted first, then LoginBO stores it and notifies
                // its LoginCallbacks with true, and only then does the caller get onResult. So
                // both the stored copy and the singleton already reflect the login when onResult
                // runs.
                persistSocialNetwork(networkBean);

                LoginBO.getInstance().setNetworkSocialBean(networkBean);

                mResultCallback.onResult(networkBean);
            } else {
                mResultCallback.onError(new UOLValidationException("UserProfile null"));
            }
        }
    }
}
