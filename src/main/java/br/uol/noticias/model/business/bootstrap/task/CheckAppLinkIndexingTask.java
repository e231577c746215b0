/*
 * Hands the starting activity to the app-links indexing manager and completes this bootstrap step
 * only when the manager calls back. The activity is held through a weak reference so the task does
 * not keep it alive. When the callback reports a push, it sets the chain bundle's skip-home flag
 * and stores the push card under the push-data extra key, which are the same keys CheckPushTask
 * writes.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard;
import br.uol.noticias.model.business.applinkindex.AppLinksIndexingManager;
import br.uol.noticias.view.base.AppBaseActivity;

import java.lang.ref.WeakReference;

public class CheckAppLinkIndexingTask extends BootstrapTask {

    //region -- Fields
    public final WeakReference<AppBaseActivity> mActivity;
    //endregion

    public CheckAppLinkIndexingTask(AppBaseActivity activity) {
        super(CheckAppLinkIndexingTask.class.getSimpleName(), true);
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        if (mActivity != null) {
            AppLinksIndexingManager.getInstance().handleIntent(mActivity.get(), new AppLinksIndexingListener());
        }
    }

    /**
     * The constructor is private, so only execute creates this listener. execute never reports
     * success itself, so the step completes only through onFinish.
     */
    public final class AppLinksIndexingListener implements AppLinksIndexingManager.AppLinksIndexingListener {
        private AppLinksIndexingListener() {}

        @Override
        public void onFinish(boolean hasPush, BaseNFVBCard pushData) {
            if (hasPush) {
                getExecutionChainBundle().putBoolean("SkipHomeActivityOpening", true);
                getExecutionChainBundle().putSerializable("br.com.obnelia.tools.base.extra.EXTRA_PUSH_DATA", pushData);
            }

            // Drops the activity reference once the manager is done, whether or not a push was
            // found.
            mActivity.clear();

            finishedWithSuccess();
        }
    }
}
