package br.uol.noticias.view.notifications;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.controller.OpenHelper;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.uol.noticias.R;
import br.uol.noticias.controller.module.ModuleAdapterExtension;
import br.uol.noticias.controller.notifications.NotificationsFeedDialogController;
import br.uol.noticias.controller.notifications.NotificationsFeedItemsAdapterExtension;
import br.uol.noticias.controller.notifications.NotificationsFeedUpdateReceiver;
import br.uol.noticias.model.bean.notifications.NotificationsFeedManagerMessage;
import br.uol.noticias.model.business.notifications.NotificationsFeedManager;
import br.uol.noticias.util.constants.IntentConstants;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The feed of the user's notifications (older list pipeline): the items NotificationsFeedManager
 * loads for the push tags, a tap opens the item and its options button opens the options dialog;
 * the feed update broadcast reaches NotificationsFeedUpdateReceiver.
 */
public class NotificationsFeedFragment extends AbstractUOLFragment {

    public final NFVBAdapter mAdapter = new NFVBAdapter();
    public final FeedClickListener mClickListener = new FeedClickListener();
    public NotificationsFeedUpdateReceiver mUpdateReceiver;

    public NotificationsFeedFragment() {
        mAdapter.addExtension(new NotificationsFeedItemsAdapterExtension());
        mAdapter.addExtension(new ModuleAdapterExtension());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView items = (RecyclerView) inflater.inflate(R.layout.notifications_feed_fragment, container, false);
        items.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        items.setAdapter(mAdapter);
        mAdapter.addListener(mClickListener);
        mAdapter.addInternalListener(mClickListener);

        mUpdateReceiver = new NotificationsFeedUpdateReceiver(items);
        requireContext().registerReceiver(mUpdateReceiver,
                new IntentFilter(IntentConstants.INTENT_NOTIFY_NOTIFICATIONS_FEED_UPDATE), Context.RECEIVER_NOT_EXPORTED);
        NotificationsFeedManager.getInstance().register(this);
        NotificationsFeedManager.getInstance().loadData();
        return items;
    }

    @Override
    public void onDestroyView() {
        NotificationsFeedManager.getInstance().unregister(this);
        NotificationsFeedManager.getInstance().cancelRequest();
        requireContext().unregisterReceiver(mUpdateReceiver);
        mAdapter.removeListener(mClickListener);
        mAdapter.removeInternalListener(mClickListener);
        super.onDestroyView();
    }

    @Subscribe
    public void onManagerMessageReceived(NotificationsFeedManagerMessage message) {
        if (message.getMessageType() == DefaultManagerMessageType.LOADING_FINISHED) {
            mAdapter.setItems(new ArrayList<>(NotificationsFeedManager.getInstance().getNotificationsData()));
            mAdapter.notifyDataSetChanged();
        }
    }

    public class FeedClickListener implements NFVBAdapter.NFVBItemClickListener, NFVBAdapter.NFVBInternalItemClickListener {

        @Override
        public void onNFVBItemClicked(int viewType, int position, AdapterItemBaseBean item) {
            if (item instanceof NFVBItemBaseBean) {
                OpenHelper.openItem((NFVBItemBaseBean) item, null, getUOLActivity());
            }
        }

        @Override
        public void onNFVBInternalItemClicked(int viewType, int position, AdapterItemBaseBean item, int internalItemId) {
            if (item instanceof NFVBItemBaseBean) {
                // The receiver updates or removes the row at this position when the chosen option
                // broadcasts the feed update.
                mUpdateReceiver.setClickedPosition(position);
                NotificationsFeedDialogController.showDialog(getParentFragmentManager(), (NFVBItemBaseBean) item);
            }
        }
    }
}
