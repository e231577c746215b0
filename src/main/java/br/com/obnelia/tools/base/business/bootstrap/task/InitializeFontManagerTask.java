/*
 * Initializes FontManager with the application context and finishes successfully right away. The
 * call runs synchronously, so fonts are set up before the next task in the chain starts.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.views.typefacespan.FontManager;

/**
 * Bootstrap task to Initialize the font manager.
 */
public class InitializeFontManagerTask extends BootstrapTask {
    public InitializeFontManagerTask() {
        super(InitializeFontManagerTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        FontManager.initialize(UOLSingleton.getInstance().getApplicationContext());
        finishedWithSuccess();
    }
}
