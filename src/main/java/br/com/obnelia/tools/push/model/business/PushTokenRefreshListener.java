package br.com.obnelia.tools.push.model.business;

/**
 * Ouvinte de um novo token do FCM, avisado depois que o dispositivo é registrado de novo com ele.
 */
public interface PushTokenRefreshListener {

    void onPushTokenRefresh(String token);
}
