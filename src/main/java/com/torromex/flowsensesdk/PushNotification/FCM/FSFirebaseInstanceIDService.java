/*
 * Fetches the current FCM token when it is refreshed and hands it to TorromexPushToken for upload
 * on the main thread. Any failure while fetching is reported through ErrorReporter2 and logged,
 * and then no upload is queued.
 */
package com.torromex.flowsensesdk.PushNotification.FCM;

import android.os.Handler;
import android.util.Log;

import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.errors.ErrorReporter2;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FSFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public FSFirebaseInstanceIDService() {
    }

    @Override
    public void onTokenRefresh() {

        try {
            // Get updated InstanceID token.
            final String token = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
            // AsyncTask.execute must be called from the main thread, so the upload is posted to
            // the main looper instead of being started here.
            Handler handler = new Handler(this.getApplicationContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TorromexPushToken myPush = new TorromexPushToken(getApplicationContext(), token);
                    myPush.execute();

                }
            });


            // This is logged right after posting, so it can appear before the upload has run.
            SdkLogger.log(1, "Refreshed push token: " + token);

        } catch (Exception e) {

            ErrorReporter2.report(getApplicationContext(), e);
            Log.e("TorromexSDK", "Error retrieving token" + e.toString());
            e.printStackTrace();
        }

    }
}
