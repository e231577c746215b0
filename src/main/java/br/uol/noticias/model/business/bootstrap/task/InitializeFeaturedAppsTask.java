/*
 * Initializes the featured-apps manager with the application context from UOLSingleton, then
 * reports the bootstrap step as successful without checking any result.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.featuredapps.FeaturedAppsManager;

public class InitializeFeaturedAppsTask extends BootstrapTask {

    public InitializeFeaturedAppsTask() {
        super(InitializeFeaturedAppsTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        FeaturedAppsManager.getInstance().initialize(UOLSingleton.getInstance().getApplicationContext());
        finishedWithSuccess();
    }
}
