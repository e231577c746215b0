package com.torromex.flowsensesdk.PushNotification;

import android.content.Context;

import com.torromex.flowsensesdk.Model.DeviceModel;

/**
 * The app's choice of whether the SDK shows its push notifications.
 */
public class PushNotificationSettings {

    private final Context context;

    public PushNotificationSettings(Context context) {
        this.context = context;
    }

    public void setAllowedToShowPush(boolean allowed) {
        DeviceModel.getInstance(context).setAllowedToShowPush(allowed);
    }
}
