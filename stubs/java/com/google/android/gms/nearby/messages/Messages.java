// Stand-in for com.google.android.gms.nearby.messages.Messages of play-services-nearby (see
// com.google.android.gms.nearby.Nearby). Only the members the app calls.
package com.google.android.gms.nearby.messages;

import android.content.Intent;

public interface Messages {

    /**
     * Calls the listener for the messages that Nearby put in the intent of a subscription.
     */
    void handleIntent(Intent intent, MessageListener listener);
}
