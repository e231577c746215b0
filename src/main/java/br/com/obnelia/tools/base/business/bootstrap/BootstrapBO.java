package br.com.obnelia.tools.base.business.bootstrap;

import br.com.obnelia.tools.base.UOLApplication;

/**
 * Chooses how the app starts.
 */
public class BootstrapBO {

    public enum InitializationType {
        LAUNCH,
        RELAUNCH,
        RESET
    }

    /**
     * An app that is not initialized launches. An initialized one resets when it came back from the
     * background, and relaunches otherwise.
     *
     * @param resetedApp true when the app came back from the background without a back press.
     */
    public InitializationType chooseInitializationType(final boolean resetedApp) {
        final InitializationType type;
        if (!UOLApplication.getInstance().isInitialized()) {
            type = InitializationType.LAUNCH;
        } else if (resetedApp) {
            type = InitializationType.RESET;
        } else {
            type = InitializationType.RELAUNCH;
        }
        return type;
    }
}
