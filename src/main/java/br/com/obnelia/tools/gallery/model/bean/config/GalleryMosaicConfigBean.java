package br.com.obnelia.tools.gallery.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * How an album opens, the "mosaic-config" object of the config section that opens albums:
 *
 * "mosaic-config": { "enabled": true }
 *
 * enabled: the album opens in the mosaic of its photos, from which the list opens; otherwise (and
 * with no config) it opens in the list.
 */
public class GalleryMosaicConfigBean implements Serializable {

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
