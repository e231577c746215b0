package br.com.obnelia.tools.fabric.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Configuração do Crashlytics (Fabric), aplicada pelo
 * {@link br.uol.noticias.fabric.UOLFabricManager#setCrashlyticsConfigData(boolean, boolean, boolean)}:
 *
 * "fabric": { "enabled": true, "debug": false, "easter-egg-enabled": false }
 */
public class FabricConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mEnabled;
    private boolean mDebug;
    private boolean mEasterEggEnabled;

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isDebug() {
        return mDebug;
    }

    @JsonSetter("debug")
    public void setDebug(final boolean debug) {
        mDebug = debug;
    }

    public boolean isEasterEggEnabled() {
        return mEasterEggEnabled;
    }

    @JsonSetter("easter-egg-enabled")
    public void setEasterEggEnabled(final boolean easterEggEnabled) {
        mEasterEggEnabled = easterEggEnabled;
    }
}
