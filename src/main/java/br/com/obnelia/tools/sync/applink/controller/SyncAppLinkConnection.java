/*
 * Starts the sync proxy service on connection events and stops it on disconnect. A start needs the
 * enabled flag saved in shared preferences, a Bluetooth adapter that is on and at least one bonded
 * device, and is then delegated to the subclass's callback. Each start attempt ends by copying the
 * config bean's enabled value into preferences, so a decision always rests on the value saved by
 * the previous attempt.
 */
package br.com.obnelia.tools.sync.applink.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.sync.applink.model.bean.config.SyncAppLinkConfigBean;
import br.com.obnelia.tools.sync.applink.model.persistence.SharedPreferencesManager;

/**
 * Classe abstrata que implementa métodos comuns utilizados na classe
 * SyncAppLinkBluetoothReceiver. As classes que herdam desta classe devem
 * providenciar uma implementação de ISyncCallbackStartService, para que nele
 * seja implementado logica de inicialização do servico de syncd.
 *
 */
public abstract class SyncAppLinkConnection {

    private static final String LOG_TAG = "SyncAppLinkConnection";

    private static final String SYNC_APPLINK_ENABLED = "SYNC_APPLINK_ENABLED";

    public void startSyncProxyService(final Context pContext) {
        // On the very first call nothing has been saved, so the default false blocks the start
        // even when the config enables it.
        if (isEnabled(pContext)) {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // The adapter is null on devices without Bluetooth support.
            if (defaultAdapter != null && defaultAdapter.isEnabled() &&
                    !defaultAdapter.getBondedDevices().isEmpty()) {


                if (getCallbackStartService() != null) {
                    getCallbackStartService().sendIntentService();
                }
                new StringBuilder("[SYNC] mStartServiceInterface ok?: ")
                        .append(getCallbackStartService() != null)
                        .append(" AppLinkService.getProxy() ok?: ")
                        .append(SyncProxyManager.getInstance().getProxy() == null);


            }
        }
        // Runs whether or not a start happened, so a config change takes effect at the next
        // attempt.
        setIsEnabled(pContext);
    }

    public void endSyncProxyService() {
        SyncAppLinkService instance = SyncAppLinkService.getInstance();
        if (instance != null) {
            instance.stopService();
        }
    }

    protected abstract ISyncCallbackStartService getCallbackStartService();

    private boolean isEnabled(final Context pContext) {
        // Returns false when the key has never been written.
        return SharedPreferencesManager.readPreferenceBoolean(pContext, SYNC_APPLINK_ENABLED, false);
    }

    private void setIsEnabled(final Context pContext) {
        // With no config bean the saved flag keeps its old value.
        if(getSyncAppLinkConfigBean() != null) {
            SharedPreferencesManager.writePreferenceBoolean(pContext, SYNC_APPLINK_ENABLED,
                    getSyncAppLinkConfigBean().isEnabled());
        }
    }

    private SyncAppLinkConfigBean getSyncAppLinkConfigBean() {
        return (SyncAppLinkConfigBean) UOLConfigManager.getInstance().getBean(SyncAppLinkConfigBean.class);
    }

}
