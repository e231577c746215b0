/*
 * Reads the push data the app was opened with, from the activity's intent or from a card passed
 * in. It records a push metric and passes the card to later bootstrap steps through the chain
 * bundle. The activity is held weakly and cleared at the end, and the step reports success whether
 * or not a push was found.
 */
package br.uol.noticias.model.business.bootstrap.task;

import android.content.Intent;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard;
import br.uol.noticias.model.business.metrics.tracks.push.PushMetricsTrack;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;
import br.uol.noticias.view.base.AppBaseActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class CheckPushTask extends BootstrapTask {

    //region -- Fields
    public final WeakReference<AppBaseActivity> mActivity;
    /**
     * Optional fallback used when the intent carries no push card. Passing one also lets a launch
     * from the recents list be handled; see execute.
     */
    public Serializable mPushCache;
    /**
     * Caps the intent's skip-home request. The one-argument constructor sets it to true.
     */
    public boolean mAllowSkipHome;
    //endregion

    public CheckPushTask(AppBaseActivity activity) {
        super(CheckPushTask.class.getSimpleName(), true);
        mActivity = new WeakReference<>(activity);

        mAllowSkipHome = true;
    }

    public CheckPushTask(AppBaseActivity activity, Serializable pushCache, boolean allowSkipHome) {
        super(CheckPushTask.class.getSimpleName(), true);
        mActivity = new WeakReference<>(activity);
        mPushCache = pushCache;

        mAllowSkipHome = allowSkipHome;
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        AppBaseActivity appBaseActivity = mActivity.get();
        if (appBaseActivity != null) {
            Intent intent = appBaseActivity.getIntent();

            // A launch from the recents list reuses the old intent, so its push extra is ignored
            // there unless a cache was given. For example, with that flag set and mPushCache null,
            // the whole block is skipped.
            if (intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 || mPushCache != null)) {
                BaseNFVBCard pushData = ((BaseNFVBCard) intent.getSerializableExtra("br.com.obnelia.tools.base.extra.EXTRA_PUSH_DATA"));

                if (pushData == null && mPushCache instanceof BaseNFVBCard) {
                    pushData = ((BaseNFVBCard) mPushCache);
                }

                // A card without a title is neither tracked nor forwarded.
                if (pushData != null && pushData.getTitle() != null) {
                    boolean hasImage = pushData.getImage() != null && !pushData.getImage().isEmpty();
                    UOLMetricsTrackerManager.getInstance().sendTrack(new PushMetricsTrack(pushData.getTitle(), new UOLNoticiasNotificationBO().getNotificationOption(), hasImage));

                    boolean hasSkipNFVBFlow = intent.getBooleanExtra("br.uol.noticias.extra.EXTRA_NFVB_FLOW_SKIP_HOME", false);
                    // Skip-home needs both the intent extra and mAllowSkipHome. An extra of true
                    // with allowSkipHome false gives false, and that false is still written below.
                    hasSkipNFVBFlow &= mAllowSkipHome;

                    getExecutionChainBundle().putBoolean("SkipHomeActivityOpening", hasSkipNFVBFlow);
                    getExecutionChainBundle().putSerializable("br.com.obnelia.tools.base.extra.EXTRA_PUSH_DATA", pushData);
                }

                // Removed even when the card was not forwarded, so a later run against the same
                // intent finds no push extra there.
                intent.removeExtra("br.com.obnelia.tools.base.extra.EXTRA_PUSH_DATA");
            }
        }

        mActivity.clear();
        finishedWithSuccess();
    }
}
