/*
 * Stand-in for Google Cloud Messaging of play-services-gcm (com.google.android.gms.gcm, not served), for the older
 * app's GCMRegisterTask. There is no GCM service here: register answers with no token (null) and unregister does
 * nothing.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        return null;
    }

    public void unregister() throws IOException {
    }
}
