/*
 * Initializes the NFVB singleton by handing it the AppConfigurator class itself rather than an
 * instance, then reports the bootstrap step as successful without checking any result.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.uol.noticias.controller.AppConfigurator;

public class InitializeNFVBTask extends BootstrapTask {

    public InitializeNFVBTask() {
        super(InitializeNFVBTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        NFVBSingleton.getInstance().initialize(AppConfigurator.class);
        finishedWithSuccess();
    }
}
