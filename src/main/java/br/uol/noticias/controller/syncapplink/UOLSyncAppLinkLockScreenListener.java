/*
 * Opens and closes the SyncAppLink lock screen through the application context, and does nothing
 * when that context is null.
 */
package br.uol.noticias.controller.syncapplink;

import android.content.Context;
import android.content.Intent;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;
import br.com.obnelia.tools.sync.applink.controller.ISyncAppLinkLockScreenListener;
import br.uol.noticias.view.syncapplink.SyncLockScreenActivity;

public class UOLSyncAppLinkLockScreenListener implements ISyncAppLinkLockScreenListener {

    @Override
    public void showLockScreen() {
        Context context = UOLSingleton.getInstance().getApplicationContext();

        if (context != null) {
            Intent intent = new Intent(context, SyncLockScreenActivity.class);

            // Required to start an activity from a non-activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    public void closeLockScreen() {
        Context context = UOLSingleton.getInstance().getApplicationContext();

        if (context != null) {
            // Closing works by broadcasting the app-quit intent instead of finishing an activity
            // directly; the receivers of that intent do the actual work.
            Intent intent = new Intent(BaseIntentConstants.INTENT_APP_QUIT);
            context.sendBroadcast(intent);
        }
    }

}
