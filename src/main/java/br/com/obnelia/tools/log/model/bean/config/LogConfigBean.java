package br.com.obnelia.tools.log.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Config of the app's log:
 *
 * "log": { "enabled": true }
 */
public class LogConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mEnabled;

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }
}
