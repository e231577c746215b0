/*
 * Receives FCM messages and passes their data map to TorromexHandlePush, whose constructor does
 * all the handling. The created object is not kept.
 */
package com.torromex.flowsensesdk.PushNotification.FCM;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FSFirebaseService extends FirebaseMessagingService {

    public FSFirebaseService() {
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        TorromexHandlePush torromexHandlePush = new TorromexHandlePush(this.getApplicationContext(), remoteMessage.getData());
    }
}
