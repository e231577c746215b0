/*
 * Sets up the base library's singleton for this app, then the in-app update manager, then forces
 * the application resources to the pt-BR locale. The task then reports success at once.
 */
package br.uol.noticias.model.business.bootstrap.task;

import android.content.res.Configuration;
import android.content.res.Resources;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.util.constants.BaseConstants;
import br.com.obnelia.tools.versiontracker.model.business.UOLInAppUpdateManager;
import br.uol.noticias.controller.AppConfigurator;
import br.uol.noticias.model.business.bootstrap.FinalizeAppListener;

/**
 * Task de inicialização da classe singleton da biblioteca base.
 */
public class InitializeUOLBaseTask extends BootstrapTask {

    /** Nome da aplicação. */
    public static final String APPLICATION_NAME = "uol-noticias";

    /** Construtor. */
    public InitializeUOLBaseTask() {
        super(InitializeUOLBaseTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean isAsyncTask) {
        // This comes first. Later lines read the application context through this same singleton.
        UOLSingleton.getInstance().initUOLSingleton(APPLICATION_NAME, new FinalizeAppListener());
        UOLSingleton.getInstance().setConfigurator(AppConfigurator.class);
        UOLInAppUpdateManager.getInstance().init(UOLSingleton.getInstance().getApplicationContext());

        Resources resources = UOLSingleton.getInstance().getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        // The locale is forced regardless of the device language. Passing null metrics to
        // updateConfiguration keeps the current display metrics.
        config.locale = BaseConstants.LOCALE_PT_BR;
        resources.updateConfiguration(config, null);

        finishedWithSuccess();
    }
}
