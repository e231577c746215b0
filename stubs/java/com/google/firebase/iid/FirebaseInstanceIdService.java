/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, the service of firebase-iid up to 17.x that told an
 * app its FCM token had changed. The firebase-iid served here (20.0.1) no longer has it: FirebaseMessagingService's
 * onNewToken took its place, and Firebase no longer sends its event. This plain Service keeps the services that extend
 * it (the push library's UOLFirebaseInstanceIdService and the app's UOLNoticiasFirebaseInstanceIdService, declared in
 * the manifest) as they are: a start with the INSTANCE_ID_EVENT action calls onTokenRefresh, on the main thread.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    /**
     * O token do FCM mudou. Nothing by default.
     */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
