package br.com.obnelia.tools.sync.applink.model;

import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;

/**
 * Base of the Ford SYNC screen steps: the proxy callbacks that AppLinkScreenManager forwards to the step on top of its
 * stack. Each does nothing by default, so a step overrides only those it handles.
 */
public abstract class AbstractAppLinkScreenStep {

    public void onOnCommand(OnCommand notification) {
    }

    public void onOnButtonPress(OnButtonPress notification) {
    }

    public void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response) {
    }

    public void onPerformInteractionResponse(PerformInteractionResponse response) {
    }

    public void onScrollableMessageResponse(ScrollableMessageResponse response) {
    }

    public void onGetVehicleDataResponse(GetVehicleDataResponse response) {
    }

    public void onError(String info, Exception e) {
    }
}
