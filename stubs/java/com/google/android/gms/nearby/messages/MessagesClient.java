// Stand-in for com.google.android.gms.nearby.messages.MessagesClient of play-services-nearby (see
// com.google.android.gms.nearby.Nearby): calls succeed and no message is ever delivered. Only the
// members the app calls.
package com.google.android.gms.nearby.messages;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class MessagesClient {

    public Task<Void> subscribe(PendingIntent pendingIntent, SubscribeOptions options) {
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribe(PendingIntent pendingIntent) {
        return Tasks.forResult(null);
    }
}
