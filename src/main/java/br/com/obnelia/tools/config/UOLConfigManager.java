package br.com.obnelia.tools.config;

import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.business.CacheBO;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * The app's configuration. Each registered handler binds the section under its tag to its bean;
 * the beans are kept in a cache, so a later start (or a process started for a push) has them before
 * any download. The config the app ships with (assets/config/local-config.json) is used while there
 * is no other.
 */
public final class UOLConfigManager {

    public static final String LOG_TAG = UOLConfigManager.class.getSimpleName();
    public static final String LOCAL_CONFIG_ASSET = "config/local-config.json";
    public static final String CACHE_FILE_NAME = "remote-config.cache";

    /**
     * Told how the download of the remote config ended.
     */
    public interface FinishLoadRemoteConfigListener {

        void onFinish();

        void onTimeout();

        void onError(int errorType, UOLCommRequestException e);
    }

    static UOLConfigManager sInstance;

    private final ObjectMapper mObjectMapper = new ObjectMapper();
    private final Map<Class<?>, AbstractConfigParserConfigurator<?>> mHandlers = new LinkedHashMap<>();
    private final CacheBO<HashMap<Class<?>, Object>> mCacheBO = new CacheBO<>(0, CACHE_FILE_NAME);
    private volatile HashMap<Class<?>, Object> mBeans = new HashMap<>();
    private Context mContext;
    private IConfigurator mConfigurator;

    private UOLConfigManager() {
    }

    public static synchronized UOLConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new UOLConfigManager();
        }
        return sInstance;
    }

    public void initUOLConfig(final Context context, final IConfigurator configurator) {
        mContext = context.getApplicationContext();
        mConfigurator = configurator;
        UOLSchemaApplier.getInstance().initialize(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public IConfigurator getConfigurator() {
        return mConfigurator;
    }

    /**
     * Registering a handler again replaces it. Two handlers may read the same section.
     */
    public void registerConfigHandler(final AbstractConfigParserConfigurator<?> handler) {
        synchronized (mHandlers) {
            mHandlers.put(handler.getClass(), handler);
        }
    }

    /**
     * The bean of a section, or null while no config holding that section was loaded.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(final Class<T> beanClass) {
        return (T) mBeans.get(beanClass);
    }

    /**
     * @return true when the beans of a former config were read back from the cache.
     */
    public boolean loadCachedConfig() {
        final HashMap<Class<?>, Object> cachedBeans = mCacheBO.restoreCache(mContext);
        if (cachedBeans != null) {
            mBeans = cachedBeans;
        }
        return cachedBeans != null;
    }

    /**
     * Makes sure a config is there, then downloads the remote one. Without a config loaded (nothing
     * cached), the config the app ships with is applied first. With async, the listener is told at
     * once and the download goes on behind; otherwise it is told when the download ends. A
     * downloaded config that is valid for the applier replaces the sections it holds and is cached.
     *
     * @param applierName schema applier the remote document must satisfy.
     * @throws ConfigException when the config the app ships with is invalid.
     */
    public void processConfig(final String applierName, final boolean async,
            final FinishLoadRemoteConfigListener listener) throws ConfigException {
        if (mBeans.isEmpty()) {
            applyConfig(readLocalConfig(), null);
        }

        if (async) {
            listener.onFinish();
        }

        new RemoteConfigBO().loadConfig(new RemoteConfigBO.LoadConfigListener() {
            @Override
            public void onSuccess(final String document) {
                try {
                    applyConfig(document, applierName);
                    mCacheBO.saveCache(mBeans, mContext);
                    if (!async) {
                        listener.onFinish();
                    }
                } catch (final ConfigException e) {
                    Log.e(LOG_TAG, "Config remoto inválido", e);
                    if (!async) {
                        listener.onError(RemoteConfigBO.INVALID_CONFIG_ERROR, new UOLCommRequestException(e));
                    }
                }
            }

            @Override
            public void onTimeout() {
                if (!async) {
                    listener.onTimeout();
                }
            }

            @Override
            public void onError(final int errorType, final UOLCommRequestException e) {
                if (!async) {
                    listener.onError(errorType, e);
                }
            }
        });
    }

    private String readLocalConfig() throws ConfigException {
        try (InputStream input = mContext.getAssets().open(LOCAL_CONFIG_ASSET)) {
            return IOUtils.toString(input, StandardCharsets.UTF_8);
        } catch (final IOException e) {
            throw new ConfigException("Config local não encontrado: " + LOCAL_CONFIG_ASSET, e);
        }
    }

    /**
     * Binds each registered handler's section of the document and keeps the beans, over those of
     * the sections the document doesn't hold.
     */
    void applyConfig(final String document, final String applierName) throws ConfigException {
        final JsonNode root;
        try {
            root = mObjectMapper.readTree(document);
        } catch (final IOException e) {
            throw new ConfigException("Config não é um JSON válido", e);
        }
        if (root == null || !root.isObject()) {
            throw new ConfigException("Config não é um objeto JSON");
        }
        if (applierName != null) {
            RemoteConfigBO.validate(applierName, root);
        }

        final HashMap<Class<?>, Object> beans = new HashMap<>(mBeans);
        synchronized (mHandlers) {
            for (final AbstractConfigParserConfigurator<?> handler : mHandlers.values()) {
                final JsonNode section = root.get(handler.getConfigTag());
                if (section != null && !section.isNull()) {
                    beans.put(handler.getBeanClass(), handler.parse(section));
                }
            }
        }
        mBeans = beans;
    }
}
