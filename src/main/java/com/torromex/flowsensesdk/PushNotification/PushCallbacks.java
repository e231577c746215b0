/*
 * Listener the host app registers; IntermediateActivity calls clickedNotification with the tapped
 * notification's fields.
 */
package com.torromex.flowsensesdk.PushNotification;

import android.os.Bundle;

public interface PushCallbacks {
    public void clickedNotification(Bundle notificationData);
    public void receivedNotification(Bundle notificationData);
}
