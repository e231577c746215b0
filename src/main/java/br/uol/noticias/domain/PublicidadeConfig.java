package br.uol.noticias.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older app's remote configuration (a plist document): its ads (splash banners, the tablet's banners and seal),
 * the metrics switches (comScore, Omniture, Crashlytics), the push and data servers, request retries and the headers
 * the web views send per host.
 */
public class PublicidadeConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TEMPLATE = "{splashWrapper}";

    public boolean comscoreEnabled;
    public String customerC2;
    public String publisherSecret;
    public String appName;
    public boolean omnitureEnabled;
    public boolean crashlyticsEnabled;
    public boolean crashlyticsDebugEnabled;
    public boolean crashlyticsEasterEggEnabled;

    /** Seconds each splash banner shows. */
    public int splashTime = 3;
    public String splashTemplate = TEMPLATE;
    public String bannerTemplate = TEMPLATE;
    /** Seconds between the banners' reloads. */
    public int reload_time = 60;
    public int numberOfRequestsRetries = 3;
    /** Milliseconds between a request's tries. */
    public int intervalBetweenRequestsRetries = 200;

    public List<Banner> publicidade = new ArrayList<Banner>();
    public Banner selo;
    public Banner banner_deitado;
    public Banner banner_em_pe;
    public Banner publicidade_albuns;
    public String publicidade_noticias_em_pe;
    public String publicidade_noticias_deitado;
    public String html;
    public String push_server;
    public String data_server;
    public String push_tags;
    /** Header name to (host suffix to header value), for the web views' requests. */
    public Map<String, Map<String, String>> webviewsMap = new HashMap<String, Map<String, String>>();

    /** Why the configuration in use is the default one; null when it was read. */
    public ConfigError configError;

    /**
     * An ad: the address of its page.
     */
    public static class Banner implements Serializable {

        private static final long serialVersionUID = 1L;

        public String url;

        /**
         * Whether the banner can be shown: it has an http(s) address.
         */
        public boolean processContent() {
            return url != null && url.trim().matches("(?i)https?://.+");
        }
    }

    /**
     * The address of a configuration that couldn't be read, and why.
     */
    public static class ConfigError implements Serializable {

        private static final long serialVersionUID = 1L;

        public String url;
        public Exception ex;
    }

    /**
     * The configuration used when none could be read: no ads, metrics off, the default retries and times.
     */
    public static PublicidadeConfig getDefaultConfig(ConfigError error) {
        PublicidadeConfig config = new PublicidadeConfig();
        config.configError = error;
        return config;
    }
}
