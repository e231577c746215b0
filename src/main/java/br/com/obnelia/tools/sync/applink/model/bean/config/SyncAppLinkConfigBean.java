package br.com.obnelia.tools.sync.applink.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 *
 * SyncAppLinkConfigBean model objects
 *
 */
public class SyncAppLinkConfigBean implements Serializable {

    /**
     * Defaults to false, so the feature stays off when the remote config has no "enabled" value.
     */
    private boolean mEnabled;

    /**
     *
     * Checks whether the SyncAppLink feature is enabled or not. By default, it's disabled until explicitly
     * specified otherwise.
     *
     * @return true if it is enabled or false otherwise.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     *
     * Called by jackson mapper
     *
     * @param enabled whether if the SyncAppLink feature is enabled or not.
     */
    @JsonSetter("enabled")
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }
}
