/*
 * Records device information for the given app version, with the platform fixed to "android", then
 * finishes successfully right away.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.util.UtilsDevice;

/**
 * Bootstrap task to initialize the device information.
 */
public class InitializePVRInfoTask extends BootstrapTask {
    public final String mAppVersion;

    public InitializePVRInfoTask(String appVersion) {
        super(InitializePVRInfoTask.class.getSimpleName(), true);

        mAppVersion = appVersion;
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        // The version is whatever string the caller passed in; it is stored unchecked.
        UtilsDevice.getInstance().initializeDeviceInfo(mAppVersion, "android");
        finishedWithSuccess();
    }
}
