// Stand-in for com.smartdevicelink.proxy.rpc.Choice of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which
// no registry serves here: one entry of an interaction choice set, with its id, its menu text and its voice commands.
package com.smartdevicelink.proxy.rpc;

import java.util.Vector;

public class Choice {

    private Integer mChoiceID;
    private String mMenuName;
    private Vector<String> mVrCommands;

    public Integer getChoiceID() {
        return mChoiceID;
    }

    public void setChoiceID(Integer choiceID) {
        mChoiceID = choiceID;
    }

    public String getMenuName() {
        return mMenuName;
    }

    public void setMenuName(String menuName) {
        mMenuName = menuName;
    }

    public void setVrCommands(Vector<String> vrCommands) {
        mVrCommands = vrCommands;
    }
}
