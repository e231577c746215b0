package com.torromex.flowsensesdk.Network;

import android.content.Context;

/**
 * Sends the registered device's fields (the SDK version among them) to the Torromex server again.
 */
public class SyncDeviceTask extends DeviceRequestTask {

    public SyncDeviceTask(Context context) {
        super(context, "devices/sync");
    }

    @Override
    String form() {
        return RegisterDeviceTask.deviceForm(deviceModel);
    }
}
