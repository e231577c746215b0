/*
 * Saves the running app version string under the "currentVersion" shared-preferences key and
 * reports success immediately.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.base.util.UtilsDevice;

public class UpdateAppVersionTask extends BootstrapTask {

    /**
     * Construtor padrão.
     */
    public UpdateAppVersionTask() {
        super(UpdateAppVersionTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean isAsyncTask) {
        // The value is overwritten on every run. After this task, the key holds the version of the
        // build that is running.
        SharedPreferencesManager.writePreferenceString(UOLSingleton.getInstance().getApplicationContext(),
                "currentVersion", UtilsDevice.getInstance().getAppVersion());
        finishedWithSuccess();
    }
}
