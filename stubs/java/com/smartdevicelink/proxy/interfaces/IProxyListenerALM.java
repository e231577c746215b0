// Stand-in for com.smartdevicelink.proxy.interfaces.IProxyListenerALM of SmartDeviceLink 4.x (sdl_android,
// com.smartdevicelink), which no registry serves here: the listener that the proxy calls with the head unit's
// responses and notifications. The callbacks that the app's listeners implement.
package com.smartdevicelink.proxy.interfaces;

import com.smartdevicelink.proxy.callbacks.OnServiceEnded;
import com.smartdevicelink.proxy.callbacks.OnServiceNACKed;
import com.smartdevicelink.proxy.rpc.*;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;

public interface IProxyListenerALM {

    void onOnCommand(OnCommand notification);
    void onOnButtonPress(OnButtonPress notification);
    void onAddCommandResponse(AddCommandResponse response);
    void onAddSubMenuResponse(AddSubMenuResponse response);
    void onAlertManeuverResponse(AlertManeuverResponse response);
    void onAlertResponse(AlertResponse response);
    void onChangeRegistrationResponse(ChangeRegistrationResponse response);
    void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response);
    void onDeleteCommandResponse(DeleteCommandResponse response);
    void onDeleteFileResponse(DeleteFileResponse response);
    void onDeleteInteractionChoiceSetResponse(DeleteInteractionChoiceSetResponse response);
    void onDeleteSubMenuResponse(DeleteSubMenuResponse response);
    void onDiagnosticMessageResponse(DiagnosticMessageResponse response);
    void onDialNumberResponse(DialNumberResponse response);
    void onEndAudioPassThruResponse(EndAudioPassThruResponse response);
    void onError(String info, Exception ex);
    void onGenericResponse(GenericResponse response);
    void onGetDTCsResponse(GetDTCsResponse response);
    void onGetVehicleDataResponse(GetVehicleDataResponse response);
    void onListFilesResponse(ListFilesResponse response);
    void onOnAudioPassThru(OnAudioPassThru notification);
    void onOnButtonEvent(OnButtonEvent notification);
    void onOnDriverDistraction(OnDriverDistraction notification);
    void onOnHMIStatus(OnHMIStatus notification);
    void onOnHashChange(OnHashChange notification);
    void onOnKeyboardInput(OnKeyboardInput notification);
    void onOnLanguageChange(OnLanguageChange notification);
    void onOnLockScreenNotification(OnLockScreenStatus notification);
    void onOnPermissionsChange(OnPermissionsChange notification);
    void onOnStreamRPC(OnStreamRPC notification);
    void onOnSystemRequest(OnSystemRequest notification);
    void onOnTBTClientState(OnTBTClientState notification);
    void onOnTouchEvent(OnTouchEvent notification);
    void onOnVehicleData(OnVehicleData notification);
    void onPerformAudioPassThruResponse(PerformAudioPassThruResponse response);
    void onPerformInteractionResponse(PerformInteractionResponse response);
    void onProxyClosed(String info, Exception e, SdlDisconnectedReason reason);
    void onPutFileResponse(PutFileResponse response);
    void onReadDIDResponse(ReadDIDResponse response);
    void onResetGlobalPropertiesResponse(ResetGlobalPropertiesResponse response);
    void onScrollableMessageResponse(ScrollableMessageResponse response);
    void onSendLocationResponse(SendLocationResponse response);
    void onServiceDataACK();
    void onServiceEnded(OnServiceEnded event);
    void onServiceNACKed(OnServiceNACKed event);
    void onSetAppIconResponse(SetAppIconResponse response);
    void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response);
    void onSetGlobalPropertiesResponse(SetGlobalPropertiesResponse response);
    void onSetMediaClockTimerResponse(SetMediaClockTimerResponse response);
    void onShowConstantTbtResponse(ShowConstantTbtResponse response);
    void onShowResponse(ShowResponse show);
    void onSliderResponse(SliderResponse response);
    void onSpeakResponse(SpeakResponse speak);
    void onStreamRPCResponse(StreamRPCResponse response);
    void onSubscribeButtonResponse(SubscribeButtonResponse response);
    void onSubscribeVehicleDataResponse(SubscribeVehicleDataResponse response);
    void onSystemRequestResponse(SystemRequestResponse response);
    void onUnsubscribeButtonResponse(UnsubscribeButtonResponse response);
    void onUnsubscribeVehicleDataResponse(UnsubscribeVehicleDataResponse response);
    void onUpdateTurnListResponse(UpdateTurnListResponse response);
}
