package br.com.obnelia.tools.versiontracker.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Versions of the app the config knows:
 *
 * "versions": { "min-version": "4.0.0", "last-version": "4.0.0", "flexible-enabled": false, "immediate-enabled": false }
 */
public class VersionsConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mMinVersion;
    private String mLastVersion;
    private boolean mFlexibleEnabled;
    private boolean mImmediateEnabled;

    public String getMinVersion() {
        return mMinVersion;
    }

    @JsonSetter("min-version")
    public void setMinVersion(final String minVersion) {
        mMinVersion = minVersion;
    }

    public String getLastVersion() {
        return mLastVersion;
    }

    @JsonSetter("last-version")
    public void setLastVersion(final String lastVersion) {
        mLastVersion = lastVersion;
    }

    /**
     * In-app update that downloads in the background.
     */
    public boolean isFlexibleEnabled() {
        return mFlexibleEnabled;
    }

    @JsonSetter("flexible-enabled")
    public void setFlexibleEnabled(final boolean flexibleEnabled) {
        mFlexibleEnabled = flexibleEnabled;
    }

    /**
     * In-app update that blocks the app until it is installed.
     */
    public boolean isImmediateEnabled() {
        return mImmediateEnabled;
    }

    @JsonSetter("immediate-enabled")
    public void setImmediateEnabled(final boolean immediateEnabled) {
        mImmediateEnabled = immediateEnabled;
    }
}
