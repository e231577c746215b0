// Stand-in for com.google.android.gms.nearby.Nearby of Google Play services Nearby
// (play-services-nearby), which no registry serves here. There is no Nearby service on this machine:
// subscriptions are accepted and no message ever arrives. Only the members the app calls.
package com.google.android.gms.nearby;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.Messages;
import com.google.android.gms.nearby.messages.MessagesClient;

public final class Nearby {

    public static final Messages Messages = new Messages() {
        @Override
        public void handleIntent(Intent intent, MessageListener listener) {
            // No Nearby service delivers messages in the intents here.
        }
    };

    private Nearby() {
    }

    public static MessagesClient getMessagesClient(Context context) {
        return new MessagesClient();
    }
}
