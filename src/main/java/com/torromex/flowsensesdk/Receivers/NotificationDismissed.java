package com.torromex.flowsensesdk.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torromex.flowsensesdk.InAppEvent.InAppEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A Torromex notification was dismissed: a "push_dismissed" event with its push id.
 */
public class NotificationDismissed extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("push_uuid", String.valueOf(intent.getStringExtra("push_uuid")));
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        new InAppEvent().SaveAndSendEventPush(context, "push_dismissed", params);
    }
}
