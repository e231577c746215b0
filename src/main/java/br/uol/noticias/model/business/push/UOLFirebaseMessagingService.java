/*
 * Receives Firebase messages and token refreshes for the app. Each incoming message is first
 * offered to the Torromex SDK. If the SDK claims it, a receive metric is sent for non-silent
 * pushes and base processing is skipped. Any other message goes to the base service, which is
 * given UOLNoticiasPushDataHandler and UOLNoticiasNotificationBuilder. On a new token, the base
 * runs first; then, if PushManager is initialized, push is re-registered and every registered
 * listener gets the token.
 */
package br.uol.noticias.model.business.push;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.push.controller.service.BaseFirebaseMessagingService;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.com.obnelia.tools.push.model.business.PushTokenRefreshListener;
import br.com.obnelia.tools.torromex.TorromexManager;
import br.uol.noticias.model.business.metrics.tracks.torromex.TorromexPushReceiveMetricsTrack;

import com.google.firebase.messaging.RemoteMessage;

public class UOLFirebaseMessagingService extends BaseFirebaseMessagingService<UOLNoticiasPushDataHandler, UOLNoticiasNotificationBuilder> {

    public static final String LOG_TAG = UOLFirebaseMessagingService.class.getSimpleName();

    public UOLFirebaseMessagingService() {
        // Passes the simple class name and the handler and builder classes to the base service.
        super(UOLFirebaseMessagingService.class.getSimpleName(), UOLNoticiasPushDataHandler.class, UOLNoticiasNotificationBuilder.class);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A Torromex push goes to its SDK; the others to the app's handler.
        if (TorromexManager.handlePush(this, remoteMessage.getData())) {
            // Silent Torromex pushes are handled but not counted in the receive metric.
            if (!TorromexManager.isSilentPush(remoteMessage.getData())) {
                UOLMetricsTrackerManager.getInstance().sendTrack(new TorromexPushReceiveMetricsTrack());
            }
            // Returning here keeps a push the SDK has claimed out of the base handling.
            return;
        }
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Before PushManager is initialized, a refreshed token gets only the base handling.
        if (PushManager.getInstance().isInitialized()) {

            PushManager.getInstance().registerPush(false,
                    UOLSingleton.getInstance().getApplicationContext());

            // Listeners are told of the new token only after registerPush has been called.
            for (PushTokenRefreshListener listener : PushManager.getInstance().getListeners()) {
                listener.onPushTokenRefresh(token);
            }
        }
    }
}
