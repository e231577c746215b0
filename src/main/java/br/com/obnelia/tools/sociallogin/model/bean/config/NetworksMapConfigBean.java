/*
 * Gathers every property of its JSON object into a key-to-flag map, so {"facebook": true,
 * "google": false} gives two entries; a repeated key keeps the last value put.
 */
package br.com.obnelia.tools.sociallogin.model.bean.config;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetworksMapConfigBean implements Serializable {

    public final Map<String, Boolean> mNetworks = new HashMap<>();

    @JsonAnySetter
    public void addNetwork(String key, Boolean enabled) {
        this.mNetworks.put(key, enabled);
    }

    public Map<String, Boolean> getNetworks() {
        return mNetworks;
    }
}
