package br.com.obnelia.tools.config;

import br.com.obnelia.tools.config.exception.ConfigException;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests of other packages: a fresh UOLConfigManager holding the sections of a document.
 */
public final class ConfigTestUtils {

    private ConfigTestUtils() {
    }

    public static UOLConfigManager load(final String document, final AbstractConfigParserConfigurator<?>... handlers)
            throws ConfigException {
        UOLConfigManager.sInstance = null;
        final UOLConfigManager manager = UOLConfigManager.getInstance();
        manager.initUOLConfig(RuntimeEnvironment.getApplication(), null);
        for (final AbstractConfigParserConfigurator<?> handler : handlers) {
            manager.registerConfigHandler(handler);
        }
        manager.applyConfig(document, null);
        return manager;
    }
}
