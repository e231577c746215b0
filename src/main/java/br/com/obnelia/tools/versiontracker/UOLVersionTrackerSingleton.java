package br.com.obnelia.tools.versiontracker;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.versiontracker.model.bean.config.VersionsConfigBean;

/**
 * Access to the versions block of the config.
 */
public final class UOLVersionTrackerSingleton {

    private static UOLVersionTrackerSingleton sInstance;

    private UOLVersionTrackerSingleton() {
    }

    public static synchronized UOLVersionTrackerSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new UOLVersionTrackerSingleton();
        }
        return sInstance;
    }

    /**
     * Null while no config with a versions block was loaded.
     */
    public VersionsConfigBean getVersionConfig() {
        return UOLConfigManager.getInstance().getBean(VersionsConfigBean.class);
    }
}
