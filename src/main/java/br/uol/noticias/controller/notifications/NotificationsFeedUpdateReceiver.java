/*
 * Handles the broadcast sent after a notifications-feed item's status changes, and updates the row
 * that was clicked in the feed list. The owner must call setClickedPosition before the broadcast
 * arrives, because every step reads the item at that position. A READ or DEFAULT item is simply
 * redrawn. A REMOVED item is taken out of the list, along with its section header if that header
 * is left with no items, and a snackbar then offers an undo. The undo puts the rows back, restores
 * the old status and persists it, and shows a toast if persisting fails.
 */
package br.uol.noticias.controller.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.enums.NotificationsFeedStatusEnum;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.business.readitems.NotificationsFeedItemsHandler;
import br.com.obnelia.tools.views.customsnackbar.CustomSnackbar;
import br.com.obnelia.tools.webview.controller.SavedItemQueryResponseInterface;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.notifications.NotificationsFeedHeaderItemBean;

import com.google.android.material.snackbar.Snackbar;

public class NotificationsFeedUpdateReceiver extends BroadcastReceiver {

    /**
     * Shared by the receiver and the undo listener; the listener reads whatever value it holds
     * when the action is clicked.
     */
    public int mClickedPosition;
    public final RecyclerView mRecyclerView;
    public final NFVBAdapter mAdapter;


    public NotificationsFeedUpdateReceiver(RecyclerView recyclerView) {

        super();
        this.mRecyclerView = recyclerView;
        // The adapter is read once here, so it must already be attached to the RecyclerView when
        // this receiver is built.
        this.mAdapter = (NFVBAdapter) recyclerView.getAdapter();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so the receiver does nothing when fired for unrelated
        // broadcasts.
        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals("br.uol.noticias.intent.INTENT_NOTIFY_NOTIFICATIONS_FEED_UPDATE")) {

            NFVBItemBaseBean clickedItem = (NFVBItemBaseBean) mAdapter.getItem(mClickedPosition);
            // The status the item had before the change; only the undo path uses it to restore the
            // item.
            NotificationsFeedStatusEnum oldStatus = (NotificationsFeedStatusEnum) intent
                    .getSerializableExtra("br.uol.noticias.intent.EXTRA_NOTIFICATIONS_FEED_RELOAD_OLD_STATUS");

            // The switch uses the status the item holds now, which was already changed before the
            // broadcast; any other status leaves the list untouched.
            switch (clickedItem.getStatus()) {
                case READ:
                case DEFAULT:
                    updateReadOrDefaultItem();
                    break;
                case REMOVED:
                    updateRemovedItem(clickedItem, oldStatus);
                    break;
                default:
                    break;
            }
        }
    }

    private void updateReadOrDefaultItem() {
        mAdapter.notifyItemChanged(mClickedPosition);
    }

    private void updateRemovedItem(final NFVBItemBaseBean removedNFVBItem, final NotificationsFeedStatusEnum oldStatus) {

        removedNFVBItem.setStatus(NotificationsFeedStatusEnum.REMOVED);
        // After this removal the later rows shift up by one, so mClickedPosition now points at the
        // row that followed the removed item.
        mAdapter.removeItem(mClickedPosition);

        boolean isHeaderBeforeRemovedItem = mClickedPosition > 0 && mAdapter.getItem(mClickedPosition - 1)
                instanceof NotificationsFeedHeaderItemBean;
        boolean isHeaderAfterRemovedItem = mClickedPosition < mAdapter.getItemCount() && mAdapter.getItem(mClickedPosition)
                instanceof NotificationsFeedHeaderItemBean;

        NotificationsFeedHeaderItemBean removedHeader = null;

        // A header is removed when its section became empty: with [H0, A, H1, B] and A at 1, the
        // list becomes [H0, H1, B], and H0 (followed by a header) is dropped; with [H0, A] and A
        // at 1, the count becomes 1, equal to the position, so H0 is dropped too.
        if ((isHeaderBeforeRemovedItem && isHeaderAfterRemovedItem) ||
                (isHeaderBeforeRemovedItem && mClickedPosition == mAdapter.getItemCount())) {
            removedHeader = (NotificationsFeedHeaderItemBean) mAdapter.getItem(mClickedPosition - 1);
            mAdapter.removeItem(mClickedPosition - 1);
        }

        createAndShowSnackbar(mRecyclerView, removedNFVBItem, removedHeader, oldStatus);

    }

    private void createAndShowSnackbar(View parentView, NFVBItemBaseBean removedNFVBItem,
                                       NotificationsFeedHeaderItemBean removedHeader, NotificationsFeedStatusEnum oldStatus) {

        UOLApplication application = UOLApplication.getInstance();
        // Colours, size and strings come from the application's resources, not from the parent
        // view's context.
        Resources res = application.getResources();

        int backgroundColor = res.getColor(R.color.blue);
        int textColor = res.getColor(R.color.white);
        float textSize = res.getDimension(R.dimen.notifications_feed_bottom_dialog_fragment_default_textSize);

        Snackbar snackbar = CustomSnackbar.make(parentView, backgroundColor, R.string.notifications_feed_snackbar_text,
                textColor, textSize, Snackbar.LENGTH_LONG);

        // The listener keeps the removed item, the removed header (or null) and the old status, so
        // the undo can rebuild the previous state.
        snackbar.setAction(R.string.notifications_feed_snackbar_action_text,
                new SnackbarActionClickListener(removedNFVBItem, removedHeader, oldStatus));
        snackbar.setActionTextColor(textColor);

        snackbar.show();
    }

    public void setClickedPosition(int clickedPosition) {

        this.mClickedPosition = clickedPosition;
    }

    /*
     * Snackbar - Action Click Listener
     */
    public class SnackbarActionClickListener implements View.OnClickListener {

        public NFVBItemBaseBean mRemovedNFVBItem;
        public NotificationsFeedHeaderItemBean mRemovedHeader;
        public NotificationsFeedStatusEnum mOldStatus;

        public SnackbarActionClickListener(NFVBItemBaseBean removedNFVBItem, NotificationsFeedHeaderItemBean removedHeader,
                                    NotificationsFeedStatusEnum oldStatus) {

            this.mRemovedNFVBItem = removedNFVBItem;
            this.mRemovedHeader = removedHeader;
            this.mOldStatus = oldStatus;
        }

        @Override
        public void onClick(View v) {

            // The old status is restored before the item goes back into the adapter.
            mRemovedNFVBItem.setStatus(mOldStatus);

            if (mRemovedHeader != null) {
                // The header goes in first at position minus one, so the item then lands right
                // after it at its old position.
                mAdapter.addItem(mRemovedHeader, mClickedPosition - 1);
            }

            mAdapter.addItem(mRemovedNFVBItem, mClickedPosition);

            // At position 1 the item sits just under a header, so scrolling to 0 shows both; a
            // restored last row is scrolled into view directly.
            if (mClickedPosition == 1) {
                mRecyclerView.scrollToPosition(0);
            } else if (mClickedPosition == mAdapter.getItemCount() - 1) {
                mRecyclerView.scrollToPosition(mClickedPosition);
            }

            // A READ item is saved again as read; for any other old status the handler's stored
            // entry is removed.
            if (mOldStatus == NotificationsFeedStatusEnum.READ) {
                new NotificationsFeedItemsHandler().save(new ResultListener(), mRemovedNFVBItem);
            } else {
                new NotificationsFeedItemsHandler().remove(new ResultListener(), mRemovedNFVBItem);
            }
        }

        public class ResultListener implements SavedItemQueryResponseInterface {

            private ResultListener() {
            }

            @Override
            public void response(boolean result) {

                // Only a failed save or remove is reported; success shows nothing.
                if (!result) {
                    Toast.makeText(UOLApplication.getInstance(), R.string.notifications_feed_default_error, Toast.LENGTH_LONG).show();
                }

            }
        }

    }
}
