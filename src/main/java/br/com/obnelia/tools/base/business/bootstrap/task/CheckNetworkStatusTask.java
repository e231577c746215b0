package br.com.obnelia.tools.base.business.bootstrap.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.controller.network.NetworkMonitor;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;

/**
 * Bootstrap task that lets the chain go on only while there is a connection. Offline, the current
 * screen is told to show the connection-lost screen and the task waits for the connection to come
 * back.
 */
public class CheckNetworkStatusTask extends BootstrapTask {

    public BroadcastReceiver mOnlineReceiver;

    public CheckNetworkStatusTask() {
        super(CheckNetworkStatusTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        if (NetworkMonitor.isOnline()) {
            finishedWithSuccess();
        } else {
            final Context context = UOLApplication.getInstance();
            mOnlineReceiver = new OnlineReceiver();
            context.registerReceiver(mOnlineReceiver, new IntentFilter(BaseIntentConstants.INTENT_NOTIFY_CONNECTION_ON),
                    Context.RECEIVER_NOT_EXPORTED);
            context.sendBroadcast(new Intent(BaseIntentConstants.INTENT_NOTIFY_CONNECTION_OFF));
        }
    }

    @Override
    public void onCanceled(ExecutionChain executionChain) {
        unregisterOnlineReceiver();
    }

    private void unregisterOnlineReceiver() {
        if (mOnlineReceiver != null) {
            UOLApplication.getInstance().unregisterReceiver(mOnlineReceiver);
            mOnlineReceiver = null;
        }
    }

    public class OnlineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkMonitor.isOnline()) {
                unregisterOnlineReceiver();
                finishedWithSuccess();
            }
        }
    }
}
