/*
 * Supplies the app platform, application name and version to the tools library's configurator
 * interface by delegating to the shared device utility and application singleton; it holds no
 * state of its own.
 */
package br.uol.noticias.model.business.bootstrap;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.util.UtilsDevice;
import br.com.obnelia.tools.config.IConfigurator;

public final class Configurator implements IConfigurator {

	@Override
	public String getAppPlatform() {
		return UtilsDevice.getInstance().getAppPlatform();
	}

	@Override
	public String getApplicationName() {
		return UOLSingleton.getInstance().getApplicationName();
	}

	@Override
	public String getAppVersion() {
		return UtilsDevice.getInstance().getAppVersion();
	}
}
