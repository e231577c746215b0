/*
 * Starts ads initialization in an AdsTask and reports the bootstrap step as successful right after
 * starting it, without checking the result of initAds.
 */
package br.uol.noticias.model.business.bootstrap.task;

import android.content.Context;

import br.com.obnelia.tools.ads.AdsSingleton;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.controller.AbstractAsyncTask;
import br.com.obnelia.tools.metricstracker.util.MetricsTrackerUtils;
import br.uol.noticias.util.Utils;

public class InitializeAdsTask extends BootstrapTask {

    public InitializeAdsTask() {
        super(InitializeAdsTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        new AdsTask().executeAsyncTask();
        finishedWithSuccess();
    }

    /**
     * The constructor is private, so only this task creates it. initAds receives the application
     * context, the app version and the advertising id read from that same context.
     */
    public class AdsTask extends AbstractAsyncTask<Void, Void, Void> {
        private AdsTask() {}

        @Override
        public Void doInBackground(Void... params) {
            Context context = UOLSingleton.getInstance().getApplicationContext();
            AdsSingleton.getInstance().initAds(context, Utils.getAppVersion(), MetricsTrackerUtils.getAdvId(context));
            return null;
        }
    }
}
