package br.uol.noticias.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.uol.noticias.controller.syncapplink.UOLSyncApplinkConnection;

/**
 * Starts the SYNC AppLink connection when the broadcast is received.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast delivered here starts a connection attempt; the intent's action is not
        // checked.
        UOLSyncApplinkConnection.connect();
    }
}
