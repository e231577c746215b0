package br.com.obnelia.tools.config.model.bean.config;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the app's services, by key:
 *
 * "services": { "home": "https://...", "forecast": "https://.../${uf}/${city}", ... }
 */
public class ServicesConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> mServices = new HashMap<>();

    /**
     * The address of the service, or null when the config doesn't name it.
     */
    public String getService(final String key) {
        return mServices.get(key);
    }

    @JsonAnySetter
    public void putService(final String key, final String url) {
        mServices.put(key, url);
    }
}
