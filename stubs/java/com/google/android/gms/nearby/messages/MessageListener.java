// Stand-in for com.google.android.gms.nearby.messages.MessageListener of play-services-nearby (see
// com.google.android.gms.nearby.Nearby). Only the members the app calls.
package com.google.android.gms.nearby.messages;

public abstract class MessageListener {

    public void onFound(Message message) {
    }

    public void onLost(Message message) {
    }
}
