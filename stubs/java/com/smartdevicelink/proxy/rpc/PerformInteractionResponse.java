// Stand-in for com.smartdevicelink.proxy.rpc.PerformInteractionResponse of SmartDeviceLink 4.x (sdl_android,
// com.smartdevicelink), which no registry serves here: the head unit's answer to a perform interaction, with the
// choice the driver picked.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCResponse;

public class PerformInteractionResponse extends RPCResponse {

    private Integer mChoiceID;

    public Integer getChoiceID() {
        return mChoiceID;
    }

    public void setChoiceID(Integer choiceID) {
        mChoiceID = choiceID;
    }
}
