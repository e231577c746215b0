/*
 * Toggles a notifications feed item between read and unread from the bottom dialog. The caller
 * sets the current state with setIsItemRead before the click; onClick then closes the dialog, sets
 * the new status, saves or removes the item through NotificationsFeedItemsHandler and sends the
 * matching metric. The inner listeners receive the outcome and show an error toast on failure or
 * send a feed update on success.
 */
package br.uol.noticias.controller.notifications;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.nfvb.enums.NotificationsFeedStatusEnum;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.business.readitems.NotificationsFeedItemsHandler;
import br.com.obnelia.tools.webview.controller.SavedItemQueryResponseInterface;
import br.uol.noticias.R;
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedMarkAsReadActionMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedMarkAsUnreadActionMetricsTrack;
import br.uol.noticias.util.intent.UtilIntent;

public class NotificationsFeedMarkAsReadClickListener implements View.OnClickListener {
    // preciso do elemento
    public final NFVBItemBaseBean mNFVBItem;
    public final FragmentManager mFragmentManager;

    // determino se o item esta lido ou nao
    public boolean mIsItemRead;

    public NotificationsFeedMarkAsReadClickListener(final FragmentManager fragmentManager, final NFVBItemBaseBean nfvbItem) {
        mNFVBItem = nfvbItem;
        mFragmentManager = fragmentManager;
    }

    @Override
    public void onClick(final View view) {
        NotificationsFeedDialogController.dismissDialog(mFragmentManager);
        // With a null item the dialog is still closed, but nothing is changed or tracked.
        if(mNFVBItem != null) {
            if (mIsItemRead) {
                // Unreading resets the status to DEFAULT and removes the item's record instead of
                // saving the new status.
                mNFVBItem.setStatus(NotificationsFeedStatusEnum.DEFAULT);
                new NotificationsFeedItemsHandler().remove(new RemoveResultListener(), mNFVBItem);
                UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationsFeedMarkAsUnreadActionMetricsTrack());
            } else {
                // Reading stores the item with status READ.
                mNFVBItem.setStatus(NotificationsFeedStatusEnum.READ);
                new NotificationsFeedItemsHandler().save(new SaveResultListener(), mNFVBItem);
                UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationsFeedMarkAsReadActionMetricsTrack());
            }
        }
    }

    public void setIsItemRead(final boolean isItemRead) {
        mIsItemRead = isItemRead;
    }

    public class SaveResultListener implements SavedItemQueryResponseInterface {
        private SaveResultListener() {
        }

        @Override
        public void response(boolean succeeded) {
            if (!succeeded) {
                Toast.makeText(UOLApplication.getInstance(), R.string.notifications_feed_default_save_error, Toast.LENGTH_LONG).show();
            } else {
                // Unlike the delete listener, this update carries no previous status.
                UtilIntent.notifyNotificationsFeedUpdate(null);
            }
        }
    }

    public class RemoveResultListener implements SavedItemQueryResponseInterface {
        private RemoveResultListener() {
        }

        @Override
        public void response(boolean succeeded) {
            if (!succeeded) {
                Toast.makeText(UOLApplication.getInstance(), R.string.notifications_feed_default_remove_error, Toast.LENGTH_LONG).show();
            } else {
                UtilIntent.notifyNotificationsFeedUpdate(null);
            }
        }
    }
}
