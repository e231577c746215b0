package br.com.obnelia.tools.base.business.bootstrap.task;

import android.content.Intent;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;

/**
 * Base of the tasks that download and apply the remote config: when the config can't be used, they
 * end the app.
 */
public abstract class AbstractRemoteConfigBootstrapTask extends BootstrapTask {

    public AbstractRemoteConfigBootstrapTask(final String name, final boolean continueOnError) {
        super(name, continueOnError);
    }

    /**
     * Closes every screen of the app and lets the application end.
     */
    public void endApplication() {
        UOLApplication.getInstance().sendBroadcast(new Intent(BaseIntentConstants.INTENT_APP_QUIT));
        UOLApplication.getInstance().exitApp();
    }
}
