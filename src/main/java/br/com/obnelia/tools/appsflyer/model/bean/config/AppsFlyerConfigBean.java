package br.com.obnelia.tools.appsflyer.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Configuração do AppsFlyer:
 *
 * "appsflyer": { "enabled": false, "dev-key": "..." }
 */
public class AppsFlyerConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mEnabled;
    private String mDevKey;

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * @return A chave de desenvolvedor da conta do AppsFlyer.
     */
    public String getDevKey() {
        return mDevKey;
    }

    @JsonSetter("dev-key")
    public void setDevKey(final String devKey) {
        mDevKey = devKey;
    }
}
