/*
 * Starts the SyncAppLink proxy service. connect creates a connection and calls the inherited
 * startSyncProxyService. This class returns itself from getCallbackStartService, so its
 * sendIntentService acts as the callback that launches UOLSyncApplinkService.
 */
package br.uol.noticias.controller.syncapplink;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.sync.applink.controller.ISyncCallbackStartService;
import br.com.obnelia.tools.sync.applink.controller.SyncAppLinkConnection;

public class UOLSyncApplinkConnection extends SyncAppLinkConnection implements ISyncCallbackStartService {

    public static final String TAG = UOLSyncApplinkConnection.class.getCanonicalName();

    public static void connect() {
        // Creates a new instance on each call; no connection object is kept.
        UOLSyncApplinkConnection connection = new UOLSyncApplinkConnection();
        connection.startSyncProxyService(UOLApplication.getInstance());

    }

    @Override
    public void sendIntentService() {
        UOLLog.d(TAG, "[SYNC] Iniciando sync proxy.");

        Context context = UOLApplication.getInstance();
        Intent startIntent;

        startIntent = new Intent(context, UOLSyncApplinkService.class);
        startIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Android O and later restrict starting services from the background, so
        // startForegroundService is used there; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(startIntent);
        } else {
            context.startService(startIntent);
        }

    }

    @Override
    public ISyncCallbackStartService getCallbackStartService() {
        return this;
    }

}
