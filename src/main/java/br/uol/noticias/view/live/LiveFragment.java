/*
 * Shows the live feed as a vertical list built from HomeManager's live items, with a stick ad
 * banner above it. The constructor builds a single NFVBAdapter with an items extension and a
 * module extension that has collapse and event sending turned off. onCreate registers the click
 * listener on that adapter and onDestroy removes it. onCreateView inflates the layout, builds the
 * UI holder that connects the RecyclerView to the adapter and hands the banner to the base class,
 * then fills the adapter and creates the metrics track that sendMetricsOnResume later sends. When
 * the banner's visibility changes, the list's top padding changes with it.
 */
package br.uol.noticias.view.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.controller.NFVBItemsAdapterExtension;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.uol.noticias.R;
import br.uol.noticias.controller.module.ModuleAdapterExtension;
import br.uol.noticias.model.bean.modules.ModulesEnum;
import br.uol.noticias.model.bean.modules.parser.AdsBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.ModuleBean;
import br.uol.noticias.model.bean.modules.parser.SectionHeaderModuleBean;
import br.uol.noticias.model.business.home.HomeManager;
import br.uol.noticias.model.business.metrics.tracks.live.LiveMetricsTrack;
import br.uol.noticias.view.base.AdsStickBaseFragment;

import java.util.ArrayList;

public class LiveFragment extends AdsStickBaseFragment {

    /**
     * The Adapter.
     */
    public final NFVBAdapter mAdapter = new NFVBAdapter();

    /**
     * The item click listener.
     */
    public final NFVBAdapter.NFVBItemClickListener mItemClickListener;

    public UI mUI;
    public MetricsSendTrackBaseBean mTrack;

    /**
     * The adapter and listener are built here rather than in onCreate, so both final fields exist
     * before any lifecycle callback or view setup uses them.
     */
    public LiveFragment() {
        this.mAdapter.addExtension(new NFVBItemsAdapterExtension());

        final ModuleAdapterExtension moduleAdapterExtension = new ModuleAdapterExtension();
        moduleAdapterExtension.setEnableCollapse(false);
        moduleAdapterExtension.setEnableSendEvent(false);
        this.mAdapter.addExtension(moduleAdapterExtension);

        this.mItemClickListener = new LiveItemClickListener();
    }

    /**
     * Sets up data.
     */
    private void setData() {
        // The live items are copied into a new list. Ad banners are retyped as BANNER_STICK
        // modules and section headers as HEADER_SECTION modules, and every other item passes
        // through unchanged.
        final ArrayList<AdapterItemBaseBean> items = new ArrayList<>();

        for (AdapterItemBaseBean itemBean : HomeManager.getInstance().getLiveItems()) {
            if (itemBean instanceof AdsBannerModuleBean) {
                ((AdsBannerModuleBean) itemBean).setModuleType(ModulesEnum.BANNER_STICK);
            } else if (itemBean instanceof SectionHeaderModuleBean) {
                ((SectionHeaderModuleBean) itemBean).setModuleType(ModulesEnum.HEADER_SECTION);
            }

            items.add(itemBean);
        }

        // The adapter gets a full refresh, the UI goes back to its normal state and the fragment
        // is marked as successfully loaded. An empty live list still ends in the loaded state.
        this.mAdapter.setItems(items);

        this.mAdapter.notifyDataSetChanged();
        this.setUiToNormalState();
        this.setLoadingState(AbstractUOLFragment.LoadingState.SUCCESSFULLY_LOADED);
    }

    /**
     * Check the state of the ADS and show/hide it correctly.
     */
    private void showHideAdsStickBanner() {
        this.mUI.toggleStickBannerVisibility(false);

        final AdapterItemBaseBean stickBean = HomeManager.getInstance().getLiveItems().get(0);

        if (stickBean != null
                && stickBean instanceof ModuleBean
                && ((ModuleBean) stickBean).getModuleType() == ModulesEnum.BANNER_STICK) {

            this.setStickBean((AdsBannerModuleBean) stickBean);
            this.mUI.toggleStickBannerVisibility(true);
            this.mAdapter.removeItem(0);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here and removed in onDestroy, so its registration lasts as
        // long as the fragment, not as long as its view.
        this.mAdapter.addListener(this.mItemClickListener);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.live_fragment, container, false);
        // mUI is assigned in the same expression that passes the holder to setUI, so the base
        // class and this field hold the same instance before setData fills the adapter.
        this.setUI(this.mUI = new UI(view));
        this.setData();

        // The track is created here, after the view, and then reused by sendMetricsOnResume.
        // Sending therefore relies on onCreateView having already run.
        this.mTrack = new LiveMetricsTrack();
        this.setScreenName(this.mTrack.getScreenName());
        return view;
    }

    @Override
    public void onDestroy() {
        this.mAdapter.removeListener(this.mItemClickListener);

        // mUI stays null if no view was ever created, so clearing the list's child views is
        // guarded.
        if (this.mUI != null) {
            this.mUI.mLiveItems.removeAllViews();
        }

        super.onDestroy();
    }

    @Override
    public void sendMetricsOnResume() {
        UOLMetricsTrackerManager.getInstance().sendTrack(this.mTrack, this.getUOLActivity());
    }

    /**
     * Item click listener; clicks on live items are ignored.
     */
    public class LiveItemClickListener implements NFVBAdapter.NFVBItemClickListener {
        private LiveItemClickListener() {
        }

        @Override
        public void onNFVBItemClicked(final int viewId, final int position, final AdapterItemBaseBean item) {

        }
    }

    /**
     * The holder for the live list and the stick banner. The layout manager is created before
     * setupUI, because setupUI hands it to the RecyclerView, and initBaseUI runs last, once both
     * the list and the banner are set.
     */
    public class UI extends AdsStickUI {
        /**
         * The Live items.
         */
        public RecyclerView mLiveItems;

        /**
         * The Layout manager.
         */
        public LinearLayoutManager mLayoutManager;

        /**
         * Instantiates a new Ui.
         *
         * @param view the view
         */
        public UI(final View view) {
            super(view);
            this.mLayoutManager = new LinearLayoutManager(LiveFragment.this.getActivity(), RecyclerView.VERTICAL, false);

            this.setupUI(view);

            LiveFragment.this.initBaseUI(this, view);
        }

        /**
         * Setup ui.
         *
         * @param view the view
         */
        private void setupUI(final View view) {
            this.mLiveItems = view.findViewById(R.id.live_items);
            // setOnScrollListener replaces any scroll listener the RecyclerView already had.
            this.mLiveItems.setOnScrollListener(new AdsVisibilityControlScrollListener());
            this.mLiveItems.setLayoutManager(this.mLayoutManager);
            this.mLiveItems.setAdapter(LiveFragment.this.mAdapter);

            UOLAds adsBanner = view.findViewById(R.id.live_fragment_ads_banner);
            // The banner gets its ads tag before it is passed to setStickAds, so the base class
            // receives a view that is already configured.
            adsBanner.updateAdsTag("ao-vivo-interna-sticky");
            this.setStickAds(adsBanner);
        }

        @Override
        public void onBannerVisibilityChanged(final boolean areAdsVisible) {
            // While the ads are visible, the list is padded at the top by ads_banner_height. For
            // example, a banner height of 50 px gives padding (0, 50, 0, 0). When the ads are
            // hidden, all padding goes back to zero.
            if (areAdsVisible) {
                int bannerHeight = LiveFragment.this.getResources().getDimensionPixelOffset(R.dimen.ads_banner_height);
                mLiveItems.setPadding(0, bannerHeight, 0, 0);
            } else {
                mLiveItems.setPadding(0, 0, 0, 0);
            }
        }
    }
}
