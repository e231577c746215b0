/*
 * Loads the cached configuration off the UI thread and reports the result through the chain's
 * shared bundle. execute only starts the async task. onPostExecute writes the "CachedConfigLoaded"
 * flag that DownloadRemoteConfigTask later reads, and then finishes the bootstrap task.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.controller.AbstractAsyncTask;
import br.com.obnelia.tools.config.UOLConfigManager;

/**
 * Bootstrap task for start loading cached configs.
 */
public class LoadCachedConfigTask extends BootstrapTask {
    public static final String LOG_TAG = LoadCachedConfigAsyncTask.class.getSimpleName();

    public LoadCachedConfigTask() {
        super(LoadCachedConfigTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        // execute returns immediately; the bootstrap task completes only when onPostExecute runs.
        new LoadCachedConfigAsyncTask(executionChain).executeAsyncTask();
    }

    public class LoadCachedConfigAsyncTask extends AbstractAsyncTask<Void, Void, Boolean> {
        public final ExecutionChain mExecutionChain;

        public LoadCachedConfigAsyncTask(
                ExecutionChain executionChain) {
            mExecutionChain = executionChain;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // loaded in an async task to prevent blocking the UI thread
            return UOLConfigManager.getInstance().loadCachedConfig();
        }

        @Override
        public void onPostExecute(Boolean wasLoadedFromCache) {
            // The flag is written only on success; otherwise the key stays absent, and readers get
            // false from it.
            if (wasLoadedFromCache) {
                mExecutionChain.getBundle().putBoolean("CachedConfigLoaded", true);
            }

            // Ends in success even when no cache was found, so a first launch without a cache
            // still continues the chain.
            finishedWithSuccess();
        }
    }
}
