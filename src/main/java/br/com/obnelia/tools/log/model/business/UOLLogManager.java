package br.com.obnelia.tools.log.model.business;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.log.model.bean.config.LogConfigBean;

/**
 * Turns the app's log on or off from the "log" block of the config. Until initUOLLog has run, the
 * log is on.
 */
public final class UOLLogManager {

    private static UOLLogManager sInstance;

    private boolean mEnabled = true;

    private UOLLogManager() {
    }

    public static synchronized UOLLogManager getInstance() {
        if (sInstance == null) {
            sInstance = new UOLLogManager();
        }
        return sInstance;
    }

    /**
     * Without a "log" block the log stays on.
     */
    public void initUOLLog() {
        final LogConfigBean logConfigBean = UOLConfigManager.getInstance().getBean(LogConfigBean.class);
        mEnabled = logConfigBean == null || logConfigBean.isEnabled();
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
