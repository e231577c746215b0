/*
 * Stand-in for com.ford.syncV4.proxy.interfaces.IProxyListenerALM of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): the app's listener for the head unit's answers and notifications, with the
 * callbacks this head unit calls.
 */
package com.ford.syncV4.proxy.interfaces;

import com.ford.syncV4.proxy.rpc.AddCommandResponse;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.DeleteCommandResponse;
import com.ford.syncV4.proxy.rpc.DeleteInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnDriverDistraction;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;
import com.ford.syncV4.proxy.rpc.ShowResponse;
import com.ford.syncV4.proxy.rpc.SpeakResponse;

public interface IProxyListenerALM {

    void onOnHMIStatus(OnHMIStatus notification);

    void onOnDriverDistraction(OnDriverDistraction notification);

    void onOnCommand(OnCommand notification);

    void onOnButtonPress(OnButtonPress notification);

    void onSpeakResponse(SpeakResponse response);

    void onShowResponse(ShowResponse response);

    void onAddCommandResponse(AddCommandResponse response);

    void onDeleteCommandResponse(DeleteCommandResponse response);

    void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response);

    void onPerformInteractionResponse(PerformInteractionResponse response);

    void onDeleteInteractionChoiceSetResponse(DeleteInteractionChoiceSetResponse response);

    void onScrollableMessageResponse(ScrollableMessageResponse response);
}
