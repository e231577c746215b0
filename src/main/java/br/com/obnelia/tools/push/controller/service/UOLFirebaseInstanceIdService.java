/*
 * When Firebase issues a new instance token, re-registers push with the backend and hands the
 * token to every listener held by PushManager, but only once PushManager reports it is
 * initialized.
 */
package br.com.obnelia.tools.push.controller.service;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.com.obnelia.tools.push.model.business.PushTokenRefreshListener;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Serviço do Firebase a fim de receber o token de notificação e automaticamente
 * atualizar o token com o backend
 *
 */
public class UOLFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String LOG_TAG = UOLFirebaseInstanceIdService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();

        // Before initialization the refresh is dropped: no registration happens and no listener
        // hears about the token.
        if(PushManager.getInstance().isInitialized()) {
            PushManager.getInstance().registerPush(false, UOLSingleton.getInstance().getApplicationContext());

            for(PushTokenRefreshListener listener : PushManager.getInstance().getListeners()) {
                listener.onPushTokenRefresh(token);
            }
        }
    }
}
