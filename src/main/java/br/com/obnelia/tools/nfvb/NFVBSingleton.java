package br.com.obnelia.tools.nfvb;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.nfvb.model.bean.config.NFVBConfigBean;

/**
 * The news library (news, photo galleries, videos and blogs): its config section and the app's
 * configurator class, which its screens use.
 */
public final class NFVBSingleton {

    private static NFVBSingleton sInstance;

    private Class<?> mConfiguratorClass;

    private NFVBSingleton() {
    }

    public static synchronized NFVBSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new NFVBSingleton();
        }
        return sInstance;
    }

    public void initialize(final Class<?> configuratorClass) {
        mConfiguratorClass = configuratorClass;
    }

    public Class<?> getConfiguratorClass() {
        return mConfiguratorClass;
    }

    /**
     * The "nfvb" section of the config, or null while the config has none.
     */
    public NFVBConfigBean getNFVBConfigBean() {
        return UOLConfigManager.getInstance().getBean(NFVBConfigBean.class);
    }

    public boolean isReadLaterEnabled() {
        final NFVBConfigBean bean = getNFVBConfigBean();
        return bean != null && bean.isReadLaterEnabled();
    }
}
