/*
 * Initializes the tail-target and BT managers with the application context, sends tail-target
 * metrics, and hooks the app's login listener into LoginBO. All of this runs synchronously, and
 * the task reports success straight away without waiting on any callback.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;
import br.com.obnelia.tools.tailtarget.UOLBTManager;
import br.com.obnelia.tools.tailtarget.UOLTailTargetManager;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.model.business.metrics.MetricsUtils;

public class InitializeTailTargetTask extends BootstrapTask {

    public InitializeTailTargetTask() {
        super(InitializeTailTargetTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean isAsyncTask) {
        UOLTailTargetManager.getInstance().init(UOLSingleton.getInstance().getApplicationContext());
        UOLBTManager.getInstance().init(UOLSingleton.getInstance().getApplicationContext(), 120);
        // This runs after both managers have been initialized above.
        MetricsUtils.sendTailTargetData();
        LoginBO.getInstance().registerCallback(AppSingleton.getInstance().getLoginListener());
        this.finishedWithSuccess();
    }
}
