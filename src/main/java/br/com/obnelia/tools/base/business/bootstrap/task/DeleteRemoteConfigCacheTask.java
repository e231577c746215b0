package br.com.obnelia.tools.base.business.bootstrap.task;

import android.content.Context;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;

/**
 * Bootstrap task that deletes the cached remote config, so that an upgraded app doesn't start with
 * the config of its former version.
 */
public class DeleteRemoteConfigCacheTask extends BootstrapTask {

    public final Context mContext;

    public DeleteRemoteConfigCacheTask(Context context) {
        super(DeleteRemoteConfigCacheTask.class.getSimpleName(), true);
        mContext = context;
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        new RemoteConfigBO().deleteCachedConfig(mContext);
        finishedWithSuccess();
    }
}
