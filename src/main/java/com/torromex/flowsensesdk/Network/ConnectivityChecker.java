package com.torromex.flowsensesdk.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torromex.flowsensesdk.InAppEvent.InAppEvent;

/**
 * Whether the device is online; once it is, check sends the events kept while it wasn't.
 */
public class ConnectivityChecker {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void check(Context context) {
        if (isConnected(context)) {
            new InAppEvent().sendStoredEvents(context);
        }
    }
}
