/*
 * Prepares the request and communication singletons during bootstrap and finishes at once. The
 * request layer is initialized with the application and given the JWT key and app id. UOLComm's
 * cache and header appliers are then reset, so the appliers end up in a known set on each run.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.request.model.business.AuthHeaderApplier;
import br.com.obnelia.tools.request.model.business.HeaderApplier;

/**
 * Bootstrap task to initialize communication.
 */
public class InitializeCommunicationTask extends BootstrapTask {
    public String mAppId;
    public int[] mJwtKey = null;

    public InitializeCommunicationTask() {
        super(InitializeCommunicationTask.class.getSimpleName(), true);
    }

    public InitializeCommunicationTask(int[] jwtKey, String appId) {
        super(InitializeCommunicationTask.class.getSimpleName(), true);
        mJwtKey = jwtKey;
        mAppId = appId;
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        UOLRequestSingleton.getInstance().initialize(UOLApplication.getInstance());
        UOLRequestSingleton.getInstance().setJwtConfig(mJwtKey, mAppId);

        UOLComm.getInstance().clearCache();
        // Clearing before adding keeps appliers from piling up if this task runs more than once.
        UOLComm.getInstance().clearHeadersApplierInterface();
        UOLComm.getInstance().addHeadersApplierInterface(new HeaderApplier());

        // With the no-argument constructor the key stays null, so only the plain HeaderApplier is
        // installed.
        if (mJwtKey != null) {
            UOLComm.getInstance().addHeadersApplierInterface(new AuthHeaderApplier());
        }

        finishedWithSuccess();
    }
}
