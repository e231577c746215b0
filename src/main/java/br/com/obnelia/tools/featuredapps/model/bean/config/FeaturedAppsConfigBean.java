package br.com.obnelia.tools.featuredapps.model.bean.config;

import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Config of the featured apps:
 *
 * "featured-apps": { "enabled": true, "apps": [ { FeaturedAppBean }, ... ] }
 */
public class FeaturedAppsConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mEnabled;
    private ArrayList<FeaturedAppBean> mApps = new ArrayList<>();

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * The apps in the config's order; empty when the config lists none.
     */
    public List<FeaturedAppBean> getApps() {
        return mApps;
    }

    @JsonSetter("apps")
    public void setApps(final List<FeaturedAppBean> apps) {
        mApps = apps != null ? new ArrayList<>(apps) : new ArrayList<FeaturedAppBean>();
    }
}
