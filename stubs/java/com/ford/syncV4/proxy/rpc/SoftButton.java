/*
 * Stand-in for com.ford.syncV4.proxy.rpc.SoftButton of the Ford SYNC AppLink SDK (see SyncProxyALM): a button the app
 * puts on the head unit's screen; pressing it sends OnButtonPress with the button's id.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.SoftButtonType;
import com.ford.syncV4.proxy.rpc.enums.SystemAction;

public class SoftButton {

    private Integer softButtonID;
    private String text;
    private SoftButtonType type;
    private SystemAction systemAction;

    public Integer getSoftButtonID() {
        return softButtonID;
    }

    public void setSoftButtonID(Integer softButtonID) {
        this.softButtonID = softButtonID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(SoftButtonType type) {
        this.type = type;
    }

    public void setSystemAction(SystemAction systemAction) {
        this.systemAction = systemAction;
    }
}
