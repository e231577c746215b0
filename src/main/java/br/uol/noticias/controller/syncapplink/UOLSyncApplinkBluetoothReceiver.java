package br.uol.noticias.controller.syncapplink;

import br.com.obnelia.tools.sync.applink.controller.SyncAppLinkBluetoothReceiver;
import br.com.obnelia.tools.sync.applink.controller.SyncAppLinkConnection;

public class UOLSyncApplinkBluetoothReceiver extends SyncAppLinkBluetoothReceiver {

    /**
     * Created with the receiver, so each receiver instance returns the same connection on every
     * call.
     */
    private UOLSyncApplinkConnection mSyncApplinkConnection = new UOLSyncApplinkConnection();

    /**
     * Returns the object in charge of controlling the carrier connection state
     *
     * @return the instance of SyncAppLinkConnection
     */
    @Override
    public SyncAppLinkConnection getSyncApplinkConnection() {
        return mSyncApplinkConnection;
    }

}
