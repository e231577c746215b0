/*
 * Keeps the user on an offline screen and closes it as soon as the network comes back. On resume
 * it checks the network once, then registers OnlineReceiver so that each later connection-on
 * broadcast triggers the same check. onPause unregisters that receiver. The back key does not
 * close the screen; it broadcasts an app-quit intent instead.
 */
package br.com.obnelia.tools.base.view.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import br.com.obnelia.base.R;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.controller.network.NetworkMonitor;
import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;

/**
 * Activity que é invocada quando não houver conexão de internet.
 *
 */
public class ConnectionLostActivity extends AbstractUOLActivity {

    /**
     * A new instance is created in each onResumeUOL and unregistered in onPause, so it only
     * listens while the screen is resumed.
     */
    public OnlineReceiver mOnlineReceiver;

    /**
     * isInitialized is checked before isOnline so an unready monitor is never queried; if either
     * is false the activity stays open.
     */
    private void finishIfOnline() {
        if (NetworkMonitor.isInitialized() && NetworkMonitor.isOnline()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never just closes this screen; the quit
        // broadcast and the application flag take its place.
        sendBroadcast(new Intent(BaseIntentConstants.INTENT_APP_QUIT));
        UOLApplication.getInstance().setBackPressed(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.connection_lost_activity);
        UtilsToolbar.hide(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mOnlineReceiver);
    }

    @Override
    public void onResumeUOL(boolean afterSaveInstance) {
        // The connection may have returned while the screen was paused and its broadcast was
        // missed, so the state is checked directly first.
        finishIfOnline();
        mOnlineReceiver = new OnlineReceiver();
        registerReceiver(mOnlineReceiver, new IntentFilter(BaseIntentConstants.INTENT_NOTIFY_CONNECTION_ON), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Classe que recebe o estado da rede.
     *
     */
    public class OnlineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored, and any other action is skipped even if it
            // reaches this receiver.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals(BaseIntentConstants.INTENT_NOTIFY_CONNECTION_ON)) {
                finishIfOnline();
            }
        }
    }
}
