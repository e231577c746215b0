package com.torromex.flowsensesdk.Network;

import android.content.Context;

import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.forms.FormBuilder;

/**
 * Uploads the SDK version of this build for the registered device; once the server took it, it is the stored
 * version, so the upgrade steps don't run again.
 */
public class SdkVersionUploader extends DeviceRequestTask {

    public SdkVersionUploader(Context context) {
        super(context, "devices/sdk_version");
    }

    @Override
    String form() {
        return new FormBuilder().add("sdk_version", deviceModel.getSdk_version());
    }

    @Override
    void onAnswer(String answer) {
        if (ApiClient.isSuccess(answer)) {
            deviceModel.setSdk_version(deviceModel.getSdk_version());
        } else {
            SdkLogger.log(3, "SDK version upload failed: " + answer);
        }
    }
}
