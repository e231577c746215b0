package br.uol.noticias.util.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.nfvb.enums.NotificationsFeedStatusEnum;
import br.uol.noticias.util.constants.IntentConstants;
import br.uol.noticias.view.NewNotificationsFeedActivity;
import br.uol.noticias.view.NewReadLaterActivity;
import br.uol.noticias.view.NewSectionActivity;
import br.uol.noticias.view.home.HomeWebViewActivity;

import java.io.Serializable;
import java.util.Map;

public final class UtilIntent {

    //region Fields
    public static final String LOG_TAG = UtilIntent.class.getSimpleName();
    //endregion

    //region Notification methods

    /**
     * Notifies the open notifications feed activity that the feed needs to be reloaded.
     *
     * @param previousStatus status before the reload.
     */
    public static void notifyNotificationsFeedUpdate(final NotificationsFeedStatusEnum previousStatus) {
        // Only receivers registered for this action get the broadcast; the previous status travels
        // as a serializable enum extra.
        final Intent intent = new Intent(IntentConstants.INTENT_NOTIFY_NOTIFICATIONS_FEED_UPDATE);
        intent.putExtra(IntentConstants.EXTRA_NOTIFICATIONS_FEED_RELOAD_OLD_STATUS, previousStatus);
        UOLApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Sends the user to the app's settings.
     *
     * @param activity activity
     */
    public static void openAppSettings(AbstractUOLActivity activity) {
        // A null activity is ignored.
        if (activity != null) {
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            // Some devices have no app-details settings screen; the failure is logged and the user
            // stays where they were.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Log.e(LOG_TAG, "Erro ao abrir tela de detalhes.", ex);
            }
        }
    }

    /**
     * Method to customize the way the user will be sent to Home. This should be used every time the Home activity needs to be opened
     * since after the setDataSource, the stack will be clean. To send a close intent to another activity use sendCloseIntent.
     *
     * @param currentActivity Current activity that is sending the user to the Home.
     *
     * @see #sendCloseIntent(Class)
     */
    public static void openHomeActivity(final AbstractUOLActivity currentActivity) {
        UtilIntent.openHomeActivity(currentActivity, null);
    }

    /**
     * Broadcasts a navigation flow intent asking the given activity class to close.
     *
     * @param activityClass Class of the activity to be closed.
     */
    public static void sendCloseIntent(final Class<? extends Activity> activityClass) {
        // Uses the application context so the close request can be sent even when the caller has
        // no activity.
        final Intent intent = new Intent();
        intent.setAction(BaseIntentConstants.INTENT_ACTIVITY_NAVIGATION_FLOW);
        // The key is written out literally and must match the one the base activity receiver
        // reads.
        intent.putExtra("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_CLASS", activityClass);
        UOLSingleton.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Method to customize the way the user will be sent to Home.
     * This should be used every time the Home activity needs to be opened
     * since after the setDataSource, the stack will be clean.
     * To send a close intent to another activity use sendCloseIntent.
     *
     * @param currentActivity Current activity that is sending the user to the Home.
     * @param parameters Parameters to be added to the Intent that will open the Home activity.
     *
     * @see #sendCloseIntent(Class)
     */
    public static void openHomeActivity(final AbstractUOLActivity currentActivity, final Map<String, Serializable> parameters) {
        // Nothing happens with a null activity, not even the close broadcasts.
        if (currentActivity != null) {
            // Closes every main screen before starting Home as the root, so none of them remains
            // behind it in the back stack.
            UtilIntent.sendCloseIntent(HomeWebViewActivity.class);
            UtilIntent.sendCloseIntent(NewSectionActivity.class);
            UtilIntent.sendCloseIntent(NewNotificationsFeedActivity.class);
            UtilIntent.sendCloseIntent(NewReadLaterActivity.class);

            // A null map gives an empty bundle, so Home always receives a bundle.
            final Bundle parametersBundle = new Bundle();
            if (parameters != null) {
                for (Map.Entry<String, Serializable> parameterWithKey : parameters.entrySet()) {
                    parametersBundle.putSerializable(parameterWithKey.getKey(), parameterWithKey.getValue());
                }
            }

            UtilsActivity.startRootActivity(currentActivity, HomeWebViewActivity.class, parametersBundle);
        }
    }
    //endregion
}
