/*
 * Process-wide singleton that holds the one PushCallbacks listener in memory, where
 * IntermediateActivity reads it; the callback receiver class name is instead persisted through
 * PreferenceStore under "FSCallbackReceiver".
 */
package com.torromex.flowsensesdk.PushNotification;

import android.content.Context;

import com.torromex.flowsensesdk.storage.PreferenceStore;

/**
 * Holds the push callbacks and stores the callback receiver class name.
 */

public class TorromexPushService {

    private static TorromexPushService instance = null;

    private PushCallbacks pushCallbacks;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TorromexPushService getInstance(){
        if(instance == null)
            instance = new TorromexPushService();
        return instance;
    }

    public void setPushCallback(PushCallbacks callback){
        // Replaces any earlier listener; null removes it.
        this.pushCallbacks = callback;
    }

    public PushCallbacks getPushCallbacks() {
        return pushCallbacks;
    }

    public void setReceiverClassname(String classname, Context context) {
        PreferenceStore.put("FSCallbackReceiver", classname, context);
    }
}
