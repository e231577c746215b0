/*
 * Shows a looping loading animation while the app's bootstrap runs its SYNC chain, and blocks back
 * navigation. onCreate prepares the bootstrap with the fragment manager, this activity and the
 * SYNC chain type. onResumeUOL then starts the launch. The flag in UOLSyncApplinkManager is set in
 * onResumeUOL and cleared in onPause, so the manager knows whether this screen is in front.
 */
package br.uol.noticias.view.syncapplink;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import br.com.obnelia.tools.base.business.bootstrap.Bootstrap;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.business.bootstrap.listener.BootstrapListener;
import br.com.obnelia.tools.base.view.SplashScreenActivityInterface;
import br.com.obnelia.tools.sync.applink.controller.UOLSyncApplinkManager;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.R;
import br.uol.noticias.model.business.bootstrap.UOLNoticiasBootstrap;
import br.uol.noticias.view.base.AppBaseActivity;

/**
 * Activity de lockscreen do SYNC, exibe o loading enquanto o bootstrap do SYNC é executado.
 */
public class SyncLockScreenActivity extends AppBaseActivity implements SplashScreenActivityInterface {
    /**
     * Assigned in onCreate and used in onResumeUOL, so onCreate must run first.
     */
    private Bootstrap mBootstrap;
    /**
     * Every callback of this listener is empty, so chain events trigger no action in this
     * activity.
     */
    private final BootstrapListener mBootstrapListener = new SyncLockScreenhBootstrapListener();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_lockscreen_activity);
        final ImageView loading = (ImageView) findViewById(R.id.sync_lockscreen_activity_loading);
        // The background is then cast to AnimationDrawable and started, so sync_loading must be a
        // frame animation.
        loading.setBackgroundResource(R.drawable.sync_loading);
        ((AnimationDrawable) loading.getBackground()).start();

        // The shared bootstrap is cast to UOLNoticiasBootstrap so that it can be set up for the
        // SYNC custom chain.
        mBootstrap = AppSingleton.getInstance().getBootstrap();
        ((UOLNoticiasBootstrap) mBootstrap).initBootstrap(getSupportFragmentManager(), this, UOLNoticiasBootstrap.CustomChainType.SYNC);
    }

    @Override
    public void onResumeUOL(boolean savedInstanceState) {
        mBootstrap.startCustomLaunch(mBootstrapListener);
        UOLSyncApplinkManager.getInstance().setIfIsShowingLockScreenActivity(true);
    }


    @Override
    public void onPause() {
        // The flag is cleared before super.onPause runs.
        UOLSyncApplinkManager.getInstance().setIfIsShowingLockScreenActivity(false);
        super.onPause();
    }

    /**
     * Skipping super.onBackPressed means a back press does nothing while this screen is shown.
     */
    @Override
    public void onBackPressed() {
        //BLOQUEIA BOTÃO VOLTAR.
    }

    static class SyncLockScreenhBootstrapListener implements BootstrapListener {
        @Override
        public void onExecutionChainCanceled(ExecutionChain executionChain) {

        }

        @Override
        public void onExecutionChainFinished(ExecutionChain executionChain, boolean requestAppUpdate, String forceUpdateVersionUrl) {

        }

        @Override
        public void onExecutionChainPaused(ExecutionChain executionChain) {

        }

        @Override
        public void onExecutionChainStarted(ExecutionChain executionChain) {

        }
    }
}
