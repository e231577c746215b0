/*
 * Runs the app's shared bootstrap with its APP_UPGRADE custom chain each time this receiver gets a
 * broadcast. onReceive takes the single bootstrap held by AppSingleton, sets it up for that chain
 * and then starts it with an UpgradeBootstrapListener. Every callback of that listener is empty,
 * so nothing here observes how the chain ends.
 */
package br.uol.noticias.controller.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.obnelia.tools.base.business.bootstrap.Bootstrap;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.business.bootstrap.listener.BootstrapListener;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.model.business.bootstrap.UOLNoticiasBootstrap;

/**
 * Recebe uma notificação quando o app é atualizado
 */
public class AppUpgradeReceiver extends BroadcastReceiver
{

    public static final String LOG_TAG = AppUpgradeReceiver.class.getSimpleName();

    public AppUpgradeReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The setup call must come before startCustomLaunch so that the launch runs the upgrade
        // chain. The cast throws ClassCastException if the singleton holds any Bootstrap that is
        // not a UOLNoticiasBootstrap.
        Bootstrap bootstrap = AppSingleton.getInstance().getBootstrap();
        ((UOLNoticiasBootstrap) bootstrap).initBootstrap(null, null, UOLNoticiasBootstrap.CustomChainType.APP_UPGRADE);
        bootstrap.startCustomLaunch(new UpgradeBootstrapListener());
    }

    public static class UpgradeBootstrapListener implements BootstrapListener
    {
        private UpgradeBootstrapListener()
        {

        }

        @Override
        public void onExecutionChainCanceled(ExecutionChain executionChain)
        {

        }

        @Override
        public void onExecutionChainFinished(ExecutionChain executionChain, boolean isSuccess, String failCode)
        {

        }

        @Override
        public void onExecutionChainPaused(ExecutionChain executionChain)
        {

        }

        @Override
        public void onExecutionChainStarted(ExecutionChain executionChain)
        {

        }
    }
}
