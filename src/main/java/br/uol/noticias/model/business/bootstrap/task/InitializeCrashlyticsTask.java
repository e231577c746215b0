package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.fabric.model.bean.config.FabricConfigBean;
import br.uol.noticias.fabric.UOLFabricManager;

/**
 * Initializes the Fabric manager with the application context before the chain moves on, with the
 * "fabric" section of the config when one was loaded.
 */
public class InitializeCrashlyticsTask extends BootstrapTask {

    public InitializeCrashlyticsTask() {
        super(InitializeCrashlyticsTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        final FabricConfigBean config = UOLConfigManager.getInstance().getBean(FabricConfigBean.class);
        if (config != null) {
            UOLFabricManager.getInstance().setCrashlyticsConfigData(config.isEnabled(), config.isDebug(),
                    config.isEasterEggEnabled());
        }
        UOLFabricManager.getInstance().init(UOLApplication.getInstance().getApplicationContext());
        finishedWithSuccess();
    }
}
