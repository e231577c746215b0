// Stand-in for com.smartdevicelink.proxy.rpc.SoftButton of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink),
// which no registry serves here: a button that a Show puts on the head unit's screen; its press comes back as an
// OnButtonPress with the button's id.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.rpc.enums.SoftButtonType;
import com.smartdevicelink.proxy.rpc.enums.SystemAction;

public class SoftButton {

    private Integer mSoftButtonID;
    private String mText;
    private SoftButtonType mType;
    private SystemAction mSystemAction;

    public Integer getSoftButtonID() {
        return mSoftButtonID;
    }

    public void setSoftButtonID(Integer softButtonID) {
        mSoftButtonID = softButtonID;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setType(SoftButtonType type) {
        mType = type;
    }

    public void setSystemAction(SystemAction systemAction) {
        mSystemAction = systemAction;
    }
}
