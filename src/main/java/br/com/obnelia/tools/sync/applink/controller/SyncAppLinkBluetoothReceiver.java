package br.com.obnelia.tools.sync.applink.controller;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver responsável por iniciar Syncd Service ao detectar que o
 * dispositivo está emparelhado. Ou finalizar Syncd Service ao detectar que o
 * dispositivo está desemparelhado.
 *
 */
public abstract class SyncAppLinkBluetoothReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = SyncAppLinkBluetoothReceiver.class.getCanonicalName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // If the subclass returns null, every broadcast is ignored.
        if (getSyncApplinkConnection() != null) {
            if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                getSyncApplinkConnection().startSyncProxyService(context);
            }
            else if (intent.getAction().compareTo(BluetoothDevice.ACTION_ACL_DISCONNECTED) == 0) {
                getSyncApplinkConnection().endSyncProxyService();
            }
            else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                getSyncApplinkConnection().startSyncProxyService(context);
            }
        }
    }

    /**
     * Called more than once per broadcast.
     */
    protected abstract SyncAppLinkConnection getSyncApplinkConnection();

}
