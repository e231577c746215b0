package br.com.obnelia.tools.featuredapps;

import android.content.Context;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean;
import br.com.obnelia.tools.featuredapps.model.bean.config.FeaturedAppsConfigBean;
import br.com.obnelia.tools.featuredapps.utils.UtilsExternalAction;

import java.util.Collections;
import java.util.List;

/**
 * The apps the app recommends (the "featured-apps" config), and opening them.
 */
public class FeaturedAppsManager {

    public static final String REFERRER_SOURCE = "utm_source=";

    static FeaturedAppsManager sInstance;

    private Context mContext;

    private FeaturedAppsManager() {
    }

    public static synchronized FeaturedAppsManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeaturedAppsManager();
        }
        return sInstance;
    }

    public void initialize(final Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The apps of the config, in its order; empty while no config holds the section.
     */
    public List<FeaturedAppBean> getFeaturedAppsList() {
        final FeaturedAppsConfigBean config = UOLConfigManager.getInstance().getBean(FeaturedAppsConfigBean.class);
        return config != null ? config.getApps() : Collections.<FeaturedAppBean>emptyList();
    }

    /**
     * Opens the app when installed, else its store page, telling the store which screen the user
     * came from.
     *
     * @param origin the screen ("home", "sobre"...).
     */
    public void openPlayStoreOrApplication(final FeaturedAppBean bean, final String origin) {
        UtilsExternalAction.openPlayStoreOrApplication(mContext, bean, REFERRER_SOURCE + origin);
    }
}
