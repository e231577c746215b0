/*
 * Shows a vertical list of channels for one section and lets the user turn channel filters on and
 * off. onCreate reads the section id from the host activity's intent, and loadData asks the shared
 * ChannelsManager to fetch that section's channels. Results come back as bus messages to
 * onChannelManagerMessageReceived, which switches the screen between loading, empty and normal
 * states and fills the adapter. Taps on rows return through ItemClickListener, which changes
 * filters through SectionChannelsBO and redraws the list. An optional ChannelListListener is told
 * of errors, loaded data and selection changes.
 */
package br.uol.noticias.view.section.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.base.view.baselayout.BaseViewHolder;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.R;
import br.uol.noticias.controller.section.channel.ChannelListAdapter;
import br.uol.noticias.model.bean.section.channel.ChannelBean;
import br.uol.noticias.model.bean.section.channel.ChannelsManagerMessage;
import br.uol.noticias.model.business.section.channel.ChannelsManager;
import br.uol.noticias.model.business.section.channel.SectionChannelsBO;

import com.squareup.otto.Subscribe;

import org.apache.commons.lang3.StringUtils;

public class ChannelFragment extends AbstractUOLFragment {

    /**
     * Shared manager instance: this fragment subscribes to it for load messages and asks it to
     * start or cancel requests.
     */
    public final ChannelsManager mManager = ChannelsManager.getInstance();
    public final ChannelListAdapter mAdapter = new ChannelListAdapter();
    public final ItemClickListener mChannelItemClickListener = new ItemClickListener();

    /**
     * May stay null, so every call through it is guarded.
     */
    public ChannelListListener mChannelListListener;
    public UI mUI;
    /**
     * Stays null when there is no activity in onCreate or the intent lacks the extra, and loadData
     * then reports an error instead of loading.
     */
    public String mSectionId;

    public final static String LOG_TAG = ChannelFragment.class.getSimpleName();

    public interface ChannelListListener {
        void onError(final Exception exception);

        void onLoadedData();

        void onSelectedStateChangedListener();
    }

    public ChannelFragment() {
    }

    public void setChannelListListener(final ChannelListListener channelListListener) {
        mChannelListListener = channelListListener;
    }

    @Override
    public void loadData() {
        final AppSingleton appSingleton = AppSingleton.getInstance();

        // When remote config disables channels, nothing loads and no listener is called.
        if (appSingleton.getRemoteConfigBean().isChannelsEnabled()) {

            // isNotBlank rejects null, "" and whitespace-only ids such as " ".
            if (StringUtils.isNotBlank(mSectionId)) {
                setUiToLoadingState();
                setLoadingState(LoadingState.LOADING);
                mManager.loadChannelsData(mSectionId);
            } else {
                if (mChannelListListener != null) {
                    mChannelListListener.onError(new Exception("SectionId recebido em branco."));
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // The extra is looked up by this literal key.
            final String sectionIdKey = "br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_ID";
            final Intent intent = getActivity().getIntent();
            mSectionId = intent.getStringExtra(sectionIdKey);
        }

        mAdapter.addListener(mChannelItemClickListener);
        // Registration lets the manager deliver ChannelsManagerMessage events to the @Subscribe
        // method below.
        mManager.register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.channel_fragment, container, false);
        mUI = new UI(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first and then cancelling the pending request means no message reaches
        // this fragment after its views are gone.
        mManager.unregister(this);
        mManager.cancelRequest();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with addListener in onCreate, so the adapter stops holding this fragment's click
        // listener.
        mAdapter.removeListener(mChannelItemClickListener);
        super.onDestroy();
    }

    @Subscribe
    public void onChannelManagerMessageReceived(final ChannelsManagerMessage message) {

        // Message types other than these three fall through the switch and are ignored.
        switch (message.getMessageType()) {
            case LOADING_STARTED:
                setUiToLoadingState();
                setLoadingState(LoadingState.LOADING);
                break;
            case LOADING_FINISHED:

                // A load that finishes with no channels is handled like a failure: empty state,
                // ERROR_LOADED and an onError call.
                if (ChannelsManager.getInstance().isEmpty()) {
                    setUiToEmptyState();
                    setLoadingState(LoadingState.ERROR_LOADED);
                    if (mChannelListListener != null) {
                        mChannelListListener.onError(new Exception("Não foram recebidos dados!"));
                    }
                } else {
                    setUiToNormalState();
                    update();
                    if (mChannelListListener != null) {
                        mChannelListListener.onLoadedData();
                    }
                }
                break;
            case LOADING_ERROR:
                setUiToEmptyState();
                setLoadingState(LoadingState.ERROR_LOADED);
                if (mChannelListListener != null) {
                    mChannelListListener.onError(new Exception("Erro ao carregar os dados!"));
                }
                break;
        }
    }

    /**
     * Items are replaced only when the manager has data, so an empty manager leaves the adapter's
     * previous items in place.
     */
    private void update() {
        if (!mManager.isEmpty()) {
            mAdapter.setItems(mManager.getChannelsData());

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Private constructor: the only instance is the one mChannelItemClickListener creates.
     */
    public class ItemClickListener implements ChannelListAdapter.ChannelItemClickListener {

        private ItemClickListener() {
        }

        @Override
        public void onChannelItemClicked(final int position, final ChannelBean channel) {

            if (channel != null) {
                final Context context = UOLSingleton.getInstance().getApplicationContext();
                final SectionChannelsBO sectionChannelsBO = new SectionChannelsBO(context);

                // The "all channels" row is recognised by comparing its id with this string
                // resource. Picking it clears every filter of the section taken from the NFVB
                // config. Any other row toggles its own filter: filtered becomes unfiltered and
                // the reverse.
                final String allChannelsId = getResources().getString(R.string.channels_manager_all_channels_id);

                if (channel.getId().equals(allChannelsId)) {
                    final NFVBSingleton nfvbSingleton = NFVBSingleton.getInstance();

                    sectionChannelsBO.removeAllFilters(nfvbSingleton.getNFVBConfigBean().getSection(mSectionId));
                } else if (sectionChannelsBO.isChannelFiltered(channel)) {
                    sectionChannelsBO.removeChannelFilter(channel);
                } else {
                    sectionChannelsBO.addChannelFilter(channel);
                }
                // The whole list is redrawn because one change can flip two check marks, the
                // tapped row and the "all channels" row, whose check depends on whether any filter
                // is applied.
                mAdapter.notifyDataSetChanged();

                if (mChannelListListener != null) {
                    mChannelListListener.onSelectedStateChangedListener();
                }
            }
        }
    }

    public class UI extends BaseViewHolder {

        public RecyclerView mChannels;

        public UI(final View view) {
            super(view);
            setupUI(view);
            // Runs after setupUI so mChannels is already assigned when handed to the base UI
            // setup.
            ChannelFragment.this.initBaseUI(this, mChannels);
        }

        private void setupUI(final View view) {
            mChannels = (RecyclerView) view.findViewById(R.id.channel_fragment_list);
            mChannels.setAdapter(mAdapter);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mChannels.setLayoutManager(layoutManager);
        }

    }
}
