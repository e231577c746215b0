/*
 * Base broadcast receiver that turns Bluetooth link and boot broadcasts into start or stop calls
 * on the AppLinkConnection a subclass assigns to mApplinkConnection. An ACL connect or boot
 * completion starts the sync proxy service, an ACL disconnect ends it, and any other action is
 * ignored.
 */
package br.com.obnelia.tools.sync.applink;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

abstract public class AppLinkBluetoothReceiver extends BroadcastReceiver {
    protected static final String TAG = AppLinkBluetoothReceiver.class.getCanonicalName();

    protected AppLinkConnection mApplinkConnection;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mApplinkConnection != null) {
            if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                mApplinkConnection.startSyncProxyService();
            } else if (intent.getAction().compareTo(BluetoothDevice.ACTION_ACL_DISCONNECTED) == 0) {
                mApplinkConnection.endSyncProxyService();
            } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                mApplinkConnection.startSyncProxyService();
            }
        } else {
            // Reached when the subclass never set mApplinkConnection; the broadcast is dropped
            // with only a warning.
            Log.w(TAG, "Classe filha não iniciou o AppLinkConnection");
        }
    }
}
