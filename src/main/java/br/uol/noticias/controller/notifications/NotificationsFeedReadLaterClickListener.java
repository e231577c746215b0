/*
 * Saves an item for later reading, or removes it from that list, from the notifications feed
 * bottom dialog. A ReadLaterController built for the item and feed id does the work,
 * setIsItemSaved tells onClick which way to go, and the inner listeners react only to failure,
 * with a toast.
 */
package br.uol.noticias.controller.notifications;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.nfvb.controller.readlater.ReadLaterController;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.webview.controller.SaveRemoveItemControllerInterface;
import br.com.obnelia.tools.webview.controller.SavedItemQueryResponseInterface;
import br.uol.noticias.R;

public class NotificationsFeedReadLaterClickListener implements View.OnClickListener {

    /**
     * Built once in the constructor, so every click acts on the item and feed id given there.
     */
    public SaveRemoveItemControllerInterface mReadLaterController;
    public final FragmentManager mFragmentManager;

    // determino se o item ja esta salvo ou nao
    public boolean mIsItemSaved;

    public NotificationsFeedReadLaterClickListener(final FragmentManager fragmentManager, final NFVBItemBaseBean nfvbItem, final String feedId) {
        mReadLaterController = new ReadLaterController(nfvbItem, feedId);
        mFragmentManager = fragmentManager;
    }

    @Override
    public void onClick(final View view) {
        NotificationsFeedDialogController.dismissDialog(mFragmentManager);
        if (mIsItemSaved) {
            mReadLaterController.removeReadLater(new RemoveResultListener());
        } else {
            mReadLaterController.saveReadLater(new SaveResultListener());
        }
    }

    public void setIsItemSaved(final boolean isItemSaved) {
        mIsItemSaved = isItemSaved;
    }

    public class SaveResultListener implements SavedItemQueryResponseInterface {
        private SaveResultListener() {
        }

        @Override
        public void response(boolean succeeded) {
            // A successful save gives no feedback and sends no feed update.
            if (!succeeded) {
                Toast.makeText(UOLApplication.getInstance(), R.string.notifications_feed_default_save_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    public class RemoveResultListener implements SavedItemQueryResponseInterface {
        private RemoveResultListener() {
        }

        @Override
        public void response(boolean succeeded) {
            // A successful removal is likewise silent.
            if (!succeeded) {
                Toast.makeText(UOLApplication.getInstance(), R.string.notifications_feed_default_remove_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
