package com.torromex.flowsensesdk.Network;

import android.content.Context;

import com.torromex.flowsensesdk.forms.FormBuilder;

/**
 * Tells the Torromex server the partner's new auth token for this device (the token is stored already).
 */
public class UpdateAuthTokenTask extends DeviceRequestTask {

    public UpdateAuthTokenTask(Context context) {
        super(context, "devices/auth_token");
    }

    @Override
    String form() {
        return new FormBuilder().add("auth_token", deviceModel.getAuth_token());
    }
}
