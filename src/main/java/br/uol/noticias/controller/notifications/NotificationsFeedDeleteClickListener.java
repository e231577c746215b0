/*
 * Handles the delete action of the notifications feed bottom dialog: on click it closes the
 * dialog, marks the item REMOVED, saves it through NotificationsFeedItemsHandler and sends a
 * delete metric. The save result reaches SaveResultListener, which shows an error toast on failure
 * or, on success, sends a feed update carrying the status the item had before the delete.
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
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedDeleteActionMetricsTrack;
import br.uol.noticias.util.intent.UtilIntent;

public class NotificationsFeedDeleteClickListener implements View.OnClickListener {

    public final NFVBItemBaseBean mNFVBItem;
    public final FragmentManager mFragmentManager;
    /**
     * Captured in the constructor, before onClick overwrites the status with REMOVED, so the
     * update sent after a successful save can still carry the previous value.
     */
    public final NotificationsFeedStatusEnum mOldStatus;

    public NotificationsFeedDeleteClickListener(final FragmentManager fragmentManager, final NFVBItemBaseBean nfvbItem) {
        mNFVBItem = nfvbItem;
        mOldStatus = nfvbItem.getStatus();
        mFragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View view) {
        NotificationsFeedDialogController.dismissDialog(mFragmentManager);
        mNFVBItem.setStatus(NotificationsFeedStatusEnum.REMOVED);
        // The metric below is sent as soon as the save is started, without waiting for its result.
        new NotificationsFeedItemsHandler().save(new SaveResultListener(), mNFVBItem);
        UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationsFeedDeleteActionMetricsTrack());
    }

    public class SaveResultListener implements SavedItemQueryResponseInterface {
        private SaveResultListener() {
        }

        @Override
        public void response(boolean succeeded) {
            if (!succeeded) {
                Toast.makeText(UOLApplication.getInstance(), R.string.notifications_feed_default_save_error, Toast.LENGTH_LONG).show();
            } else {
                UtilIntent.notifyNotificationsFeedUpdate(mOldStatus);
            }
        }
    }
}
