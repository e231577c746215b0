/*
 * Holds a single lazily created instance that gives access to the app's bootstrap, a lazily
 * created login listener, and the remote config bean.
 */
package br.uol.noticias;

import br.com.obnelia.tools.base.business.bootstrap.Bootstrap;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.uol.noticias.model.bean.config.AppRemoteConfigBean;
import br.uol.noticias.model.business.bootstrap.UOLNoticiasBootstrap;
import br.uol.noticias.model.business.login.LoginListener;

/**
 * Singleton da app
 */
public final class AppSingleton {
    public static final String LOG_TAG = "AppSingleton";

    public static AppSingleton sInstance;

    public Bootstrap mBootstrap = new UOLNoticiasBootstrap();
    public LoginListener mLoginListener;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AppSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new AppSingleton();
        }
        return sInstance;
    }

    public Bootstrap getBootstrap() {
        return this.mBootstrap;
    }

    public LoginListener getLoginListener() {
        if (this.mLoginListener == null) {
            this.mLoginListener = new LoginListener();
        }
        return this.mLoginListener;
    }

    public AppRemoteConfigBean getRemoteConfigBean() {
        // The bean is looked up by class on every call and is not cached here.
        return (AppRemoteConfigBean) UOLConfigManager.getInstance().getBean(AppRemoteConfigBean.class);
    }
}
