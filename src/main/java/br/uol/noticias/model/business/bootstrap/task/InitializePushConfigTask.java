/*
 * Sets up the config manager the way InitializeConfigTask does, with the application context and a
 * new Configurator. It registers only the request setup, push and app handlers, then reports
 * success.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.push.model.business.config.PushRemoteConfigParserHandler;
import br.com.obnelia.tools.request.model.business.config.RequestSetupConfigParserHandler;
import br.uol.noticias.model.business.bootstrap.Configurator;
import br.uol.noticias.model.business.config.AppRemoteConfigParserHandler;

public class InitializePushConfigTask extends BootstrapTask {

    public InitializePushConfigTask() {
        super(InitializePushConfigTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        // Called first, so the three handlers below are added to a manager that already has its
        // context and Configurator.
        UOLConfigManager.getInstance().initUOLConfig(UOLSingleton.getInstance().getApplicationContext(),
                new Configurator());

        UOLConfigManager.getInstance().registerConfigHandler(new RequestSetupConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new PushRemoteConfigParserHandler());
        UOLConfigManager.getInstance().registerConfigHandler(new AppRemoteConfigParserHandler());

        finishedWithSuccess();
    }
}
