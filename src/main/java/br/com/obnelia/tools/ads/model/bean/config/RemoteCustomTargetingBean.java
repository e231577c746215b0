package br.com.obnelia.tools.ads.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Serviço de custom targeting remoto:
 *
 * "remote-custom-targeting": {
 *   "url": "https://.../custom-targeting?app=${app-name}&version=${app-version}&adv-id=${adv-id}",
 *   "app-name": "noticias",
 *   "cache-expiration-interval": 3600
 * }
 *
 * cache-expiration-interval em segundos.
 */
public class RemoteCustomTargetingBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mUrl = "";
    private String mAppName = "";
    private long mCacheExpirationInterval;

    public String getUrl() {
        return mUrl;
    }

    @JsonSetter("url")
    public void setUrl(final String url) {
        mUrl = url != null ? url : "";
    }

    public String getAppName() {
        return mAppName;
    }

    @JsonSetter("app-name")
    public void setAppName(final String appName) {
        mAppName = appName != null ? appName : "";
    }

    public long getCacheExpirationInterval() {
        return mCacheExpirationInterval;
    }

    @JsonSetter("cache-expiration-interval")
    public void setCacheExpirationInterval(final long cacheExpirationInterval) {
        mCacheExpirationInterval = cacheExpirationInterval;
    }
}
