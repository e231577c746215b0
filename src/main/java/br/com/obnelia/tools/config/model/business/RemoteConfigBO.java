package br.com.obnelia.tools.config.model.business;

import android.content.Context;
import android.preference.PreferenceManager;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.config.R;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.bean.config.RemoteConfigBean;
import br.com.obnelia.tools.parser.exception.UOLValidationException;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Download of the remote config document, from the address saved in the app's settings or, while
 * none is saved, from the default address.
 */
public class RemoteConfigBO {

    public static final String REMOTE_CONFIG_URL_KEY = "br.com.obnelia.tools.config.REMOTE_CONFIG_URL";
    public static final String REQUEST_TAG = RemoteConfigBO.class.getSimpleName();
    /**
     * Error of a downloaded document that isn't a valid config.
     */
    public static final int INVALID_CONFIG_ERROR = -2;
    /**
     * Seconds to wait for the download while the config doesn't say.
     */
    public static final int DEFAULT_TIMEOUT = 10;

    /**
     * Told how the download ended.
     */
    public interface LoadConfigListener {

        void onSuccess(String document);

        void onTimeout();

        void onError(int errorType, UOLCommRequestException e);
    }

    private Context getContext() {
        return UOLConfigManager.getInstance().getContext();
    }

    public String getRemoteConfigUrl() {
        return PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString(REMOTE_CONFIG_URL_KEY, getContext().getString(R.string.remote_config_url));
    }

    public void saveRemoteConfigUrl(final String url) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(REMOTE_CONFIG_URL_KEY, url).apply();
    }

    public void loadConfig(final LoadConfigListener listener) {
        final UOLCommRequest request = new UOLCommRequest(RequestMethod.GET, getRemoteConfigUrl(), null);
        request.setRequestTag(REQUEST_TAG);
        final RemoteConfigBean remoteConfigBean = UOLConfigManager.getInstance().getBean(RemoteConfigBean.class);
        final int timeout = remoteConfigBean != null && remoteConfigBean.getTimeout() > 0 ? remoteConfigBean.getTimeout() : DEFAULT_TIMEOUT;
        request.setRequestTimeout(timeout * 1000);

        UOLComm.getInstance().makeObjectRequest(request, new UOLCommRequestListener<String>() {
            @Override
            public String doBackgroundProcessing(final int statusCode, final String response, final List<Cookie> responseCookies,
                    final Map<String, String> responseHeaders, final String currentCache) {
                return response;
            }

            @Override
            public String getCacheData() {
                return null;
            }

            @Override
            public void onSuccess(final String response, final List<Cookie> responseCookies, final Map<String, String> responseHeaders) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(final int statusCode, final UOLCommRequestException exception) {
                listener.onError(statusCode, exception);
            }

            @Override
            public void onTimeout() {
                listener.onTimeout();
            }
        }, true);
    }

    public void cancelLoadConfig() {
        UOLComm.getInstance().cancelRequests(REQUEST_TAG);
    }

    public void deleteCachedConfig(final Context context) {
        new CacheBO<>(0, UOLConfigManager.CACHE_FILE_NAME).deleteCache(context);
    }

    /**
     * @throws ConfigException when the document doesn't satisfy the applier's schema.
     */
    public static void validate(final String applierName, final JsonNode document) throws ConfigException {
        try {
            if (!UOLSchemaApplier.validateJsonWithApplierSchemaFile(applierName, document, null).isValid()) {
                throw new ConfigException("Config não atende ao " + applierName);
            }
        } catch (final UOLValidationException e) {
            throw new ConfigException("Não foi possível validar o config com " + applierName, e);
        }
    }
}
