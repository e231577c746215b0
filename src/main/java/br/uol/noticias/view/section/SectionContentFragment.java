/*
 * Shows one section's items in a RecyclerView through an NFVBAdapter extended with news item,
 * module, banner ad and native ad support. One AdsCacheViewExtension is shared by the ad
 * extensions and the RecyclerView. onCreate resolves the section and channel filter from the host
 * activity's intent and registers with the SectionManager singleton. loadData clears the list and
 * asks the manager for the section's top data. The result arrives as a SectionManagerMessage
 * through the @Subscribe handler, and update fills the adapter and moves a leading sticky banner
 * module out of the list. onDestroy cancels the section's request, clears its data and
 * unregisters.
 */
package br.uol.noticias.view.section;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.ads.AdsSingleton;
import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.controller.NFVBItemsAdapterExtension;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.EventDataBean;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.parser.util.UtilsString;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.R;
import br.uol.noticias.controller.ads.AdsAdapterExtension;
import br.uol.noticias.controller.ads.NativeAdsAdapterExtension;
import br.uol.noticias.controller.module.AdsCacheViewExtension;
import br.uol.noticias.controller.module.ModuleAdapterExtension;
import br.uol.noticias.enums.ModuleTypeEnum;
import br.uol.noticias.model.bean.modules.ModulesEnum;
import br.uol.noticias.model.bean.modules.parser.AdsBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.ModuleBean;
import br.uol.noticias.model.bean.section.SectionManagerMessage;
import br.uol.noticias.model.business.metrics.tracks.section.SectionHomeMetricsTrack;
import br.uol.noticias.model.business.section.SectionManager;
import br.uol.noticias.view.base.AdsStickBaseFragment;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que implementa a Base de um fragment para exibir de uma seção, carregando módulos e itens de acordo com a
 * estrutura do NFVB
 * <p/>
 */
public class SectionContentFragment extends AdsStickBaseFragment {

    public static final String LOG_TAG = SectionContentFragment.class.getSimpleName();

    /**
     * Extensions are added in the constructor before any view exists, so the adapter is ready when
     * UI attaches it.
     */
    public final NFVBAdapter mAdapter = new NFVBAdapter();
    /**
     * One instance is passed to both ad extensions and set as the RecyclerView's view cache
     * extension, so cache positions must be kept in step with every adapter removal.
     */
    public final AdsCacheViewExtension mAdsCacheViewExtension = new AdsCacheViewExtension();
    public final NFVBAdapter.NFVBItemClickListener mItemClickListener;

    public SectionConfigBean mSection;
    public SectionContentFragment.UI mUI;
    public MetricsSendTrackBaseBean mTrack;
    /**
     * Final list reused across reloads; its contents are replaced, never the list itself.
     */
    public final List<String> mChannels;

    public SectionContentFragment() {
        mAdapter.addExtension(new NFVBItemsAdapterExtension());
        mAdapter.addExtension(new ModuleAdapterExtension());
        mAdapter.addExtension(new AdsAdapterExtension(mAdsCacheViewExtension));
        mAdapter.addExtension(new NativeAdsAdapterExtension(
                new InvalidNativeAdsListener(), mAdsCacheViewExtension));

        mItemClickListener = new SectionContentFragment.SectionItemClickListener();
        mChannels = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null &&
                getActivity().getIntent().getExtras() != null &&
                getActivity().getIntent().getExtras().containsKey("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_ID")) {

            String sectionId = getActivity().getIntent().getExtras()
                    .getString("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_ID");
            if (NFVBSingleton.getInstance().getNFVBConfigBean() != null) {
                mSection = NFVBSingleton.getInstance().getNFVBConfigBean().getSection(sectionId);
            }

            // A missing section finishes the activity, but the rest of onCreate still runs with
            // mSection null.
            if (mSection == null) {
                getActivity().finish();
            }

            if (getActivity().getIntent().hasExtra("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_CHANNELS_LIST")) {
                List<String> channelsList = getActivity().getIntent().getStringArrayListExtra(
                        "br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_CHANNELS_LIST");
                // The list is copied into mChannels rather than kept by reference.
                setChannelsList(channelsList);
            }

            // Registration makes onManagerMessageReceived receive SectionManager messages until
            // onDestroy unregisters.
            SectionManager.getInstance().register(this);
            mAdapter.addListener(mItemClickListener);
        } else {
            Log.e(LOG_TAG, "Não foi possivel recuperar a seção.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.section_content_fragment, container, false);

        mUI = new UI(view);
        setUI(mUI);

        if (mSection != null) {
            // The track exists only when a section was found; sendMetricsOnResume uses the same
            // null check.
            mTrack = new SectionHomeMetricsTrack(mSection.getName());
            setScreenName(mTrack.getScreenName());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mSection != null) {
            // Cancels any pending request and drops the cached data for this section before
            // leaving.
            SectionManager.getInstance().cancelRequest(mSection.getId());
            SectionManager.getInstance().clearNFVBData(mSection.getId());
        }

        SectionManager.getInstance().unregister(this);
        mAdapter.removeListener(mItemClickListener);
        // Removes the RecyclerView's child views and empties the ad cache so ad views are released
        // with the fragment.
        mUI.mSectionItems.removeAllViews();
        mAdsCacheViewExtension.clearCache();

        super.onDestroy();
    }

    @Override
    public void onResumeUOL(boolean isDarkModeOn) {
        super.onResumeUOL(isDarkModeOn);

        if (getUOLActivity() != null && mSection != null) {
            UtilsToolbar.setTitle(getUOLActivity(), mSection.getName());
        }
    }

    @Override
    public void sendMetricsOnResume() {
        if (mSection != null) {
            UOLMetricsTrackerManager.getInstance().sendTrack(mTrack, getUOLActivity());
        }
    }

    @Override
    public void loadData() {
        // Old item views, cached ad views and adapter items are cleared before a new request so
        // stale content is not shown during loading.
        mUI.mSectionItems.removeAllViews();
        mAdsCacheViewExtension.clearCache();
        mAdapter.setItems(null);
        mAdapter.notifyDataSetChanged();
        setUiToLoadingState();
        setLoadingState(AbstractUOLFragment.LoadingState.LOADING);
        // The sticky banner stays hidden until update finds a banner module in the new data.
        mUI.toggleStickBannerVisibility(false);

        if (mSection != null) {
            // Page size comes from the remote config; the current channel filter is sent with the
            // request.
            int sectionFeedPageSize = AppSingleton.getInstance().getRemoteConfigBean()
                    .getSectionFeedPageSize();
            SectionManager.getInstance().loadTopSectionData(
                    mSection.getId(), mChannels, sectionFeedPageSize);
        } else {
            Log.e(LOG_TAG, "Seção inválida!");
            setUiToEmptyState();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onManagerMessageReceived(SectionManagerMessage message) {
        // The manager is a shared singleton, so messages for other sections are dropped by
        // comparing ids.
        if (mSection == null || !message.getSectionId().equals(mSection.getId())) {
            return;
        }

        switch (message.getMessageType()) {
            case LOADING_STARTED:
                setUiToLoadingState();
                setLoadingState(AbstractUOLFragment.LoadingState.LOADING);
                break;
            case LOADING_FINISHED:
                // Finished with no data is shown the same way as an error: empty UI and
                // ERROR_LOADED.
                if (SectionManager.getInstance().isEmpty(mSection.getId())) {
                    setUiToEmptyState();
                    setLoadingState(AbstractUOLFragment.LoadingState.ERROR_LOADED);
                } else {
                    update();
                }
                break;
            case LOADING_ERROR:
                setUiToEmptyState();
                setLoadingState(AbstractUOLFragment.LoadingState.ERROR_LOADED);
                break;
        }
    }

    private void update() {
        SectionManager.getInstance().getNFVBData(mSection.getId()).size();
        // Adapter items come straight from the manager's data list for this section.
        mAdapter.setItems(SectionManager.getInstance().getNFVBData(mSection.getId()));
        // Ad modules are stripped only when an ads bean exists and is disabled; with no ads bean,
        // the sticky-banner check still runs.
        if (AdsSingleton.getInstance().getAdsBean() != null &&
                !AdsSingleton.getInstance().getAdsBean().isEnabled()) {
            removeAdsModulesFromAdapter(mAdapter, SectionManager.getInstance(),
                    mAdsCacheViewExtension, mSection.getId());
        } else {
            showHideAdsStickBanner();
        }

        /*
         * Indicando um evento, para listar a leitura de itens subsequentes
         */
        EventDataBean eventDataBean = new EventDataBean();
        eventDataBean.setName("Profundidade de navegacao");
        // The event key is built from the section name with special characters removed; the value
        // is "item ".
        String sectionName = UtilsString.removeSpecialChars(mSection.getName());
        eventDataBean.setKey("secao " + sectionName);
        eventDataBean.setValue("item ");

        mAdapter.setNewsCountEvent(eventDataBean, 0, 10);
        mAdapter.notifyDataSetChanged();

        // UI and loading state switch to loaded only after the adapter has been notified.
        setUiToNormalState();
        setLoadingState(AbstractUOLFragment.LoadingState.SUCCESSFULLY_LOADED);
    }


    private void showHideAdsStickBanner() {
        mUI.toggleStickBannerVisibility(false);
        // update runs only after isEmpty reported data, so index 0 exists; the cast assumes every
        // item is an AdapterItemBaseBean.
        AdapterItemBaseBean bean = (AdapterItemBaseBean) SectionManager.getInstance()
                .getNFVBData(mSection.getId()).get(0);
        // Only a BANNER_STICK module in first position is moved into the fixed banner; the cast to
        // AdsBannerModuleBean relies on that module type.
        if (bean instanceof ModuleBean &&
                ((ModuleBean) bean).getModuleType() == ModulesEnum.BANNER_STICK) {
            AdsBannerModuleBean adsBannerModuleBean = (AdsBannerModuleBean) bean;
            setStickBean(adsBannerModuleBean);
            mUI.toggleStickBannerVisibility(true);
            // Cached ad positions are shifted for index 0 before the item is removed, keeping the
            // cache aligned with the adapter.
            mAdsCacheViewExtension.adjustPositions(0);
            mAdapter.removeItem(0);
        }
    }

    /**
     * Seta os parâmetros para uso no escopo interno da classe.
     * <p>
     */
    private void setChannelsList(List<String> data) {
        // Null input leaves the list empty instead of failing.
        mChannels.clear();
        if (data != null) {
            mChannels.addAll(data);
        }
    }

    /**
     * Replaces the channel filter and runs the full clear-and-request cycle of loadData.
     */
    public void reloadSectionData(List<String> channelIds ) {
        setChannelsList(channelIds);
        loadData();
    }

    /**
     * Notifica o buffer o adapter relativo a recycler view.
     * <p>
     */
    public void notifyRecyclerView() {
        // Refreshes bound views without requesting new data.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Classe responsável em instanciar as views e trazer qualquer configuração necessária para as
     * mesmas.
     */
    public class UI extends AdsStickBaseFragment.AdsStickUI {

        public RecyclerView mSectionItems;
        public LinearLayoutManager mLayoutManager;

        public UI(View view) {
            super(view);
            // Vertical, not reversed.
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            setupUI(view);
            // initBaseUI runs after setupUI because it needs mSectionItems to be set.
            initBaseUI(this, mSectionItems);
        }

        private void setupUI(View view) {
            mSectionItems = (RecyclerView) view.findViewById(R.id.section_items);
            mSectionItems.setViewCacheExtension(mAdsCacheViewExtension);
            // Pool size 0 for these four ad view types keeps their views out of the shared
            // recycled pool.
            mSectionItems.getRecycledViewPool().setMaxRecycledViews(
                    ModuleTypeEnum.ADS_RECTANGLE_BANNER_MODULE.getValue(), 0);
            mSectionItems.getRecycledViewPool().setMaxRecycledViews(
                    ModuleTypeEnum.ADS_MULTISIZED_RECTANGLE_BANNER_MODULE.getValue(), 0);
            mSectionItems.getRecycledViewPool().setMaxRecycledViews(
                    ModuleTypeEnum.HIGHLIGHT_NATIVE_ADS.getValue(), 0);
            mSectionItems.getRecycledViewPool().setMaxRecycledViews(
                    ModuleTypeEnum.FEED_NATIVE_ADS.getValue(), 0);
            mSectionItems.setLayoutManager(mLayoutManager);
            mSectionItems.setAdapter(mAdapter);
            // The scroll listener is set with the older single-listener setter, replacing any
            // listener set before.
            mSectionItems.setOnScrollListener(new AdsVisibilityControlScrollListener());

            UOLAds uolAds = (UOLAds) view.findViewById(R.id.section_content_fragment_ads_banner);
            // The sticky banner gets a fixed ads tag before being handed to the base class.
            uolAds.updateAdsTag("secoes-interna-sticky");
            setStickAds(uolAds);
        }

        @Override
        public void onBannerVisibilityChanged(boolean visible) {
            if (visible) {
                int marginBanner = getResources()
                        .getDimensionPixelOffset(R.dimen.ads_banner_height);
                // When the banner is visible, the list is padded down by the banner height.
                mSectionItems.setPadding(0, marginBanner, 0, 0);
            } else {
                mSectionItems.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Classe responsável em ouvir por cliques de itens vindos do adapter
     */
    public class SectionItemClickListener implements NFVBAdapter.NFVBItemClickListener {
        private SectionItemClickListener() {}

        /**
         * Registered in onCreate and removed in onDestroy, but does nothing on click.
         */
        @Override
        public void onNFVBItemClicked(int pos, int viewType, AdapterItemBaseBean item) {
            // Nenhuma ação é executada nesta tela ao clicar em um item.
        }
    }

    /**
     * Listener que será chamado ao se encontrar algum NativeAds Invalido na NFVB
     */
    public class InvalidNativeAdsListener implements NativeAdsAdapterExtension.InvalidAdsListener{
        private InvalidNativeAdsListener() {}

        @Override
        public void invalid(AdapterItemBaseBean item) {
            // Invalid ads are removed only after a successful load; during loading or on error,
            // and for null items, they are ignored.
            if((SectionContentFragment.this.getLoadingState() == LoadingState.SUCCESSFULLY_LOADED) && item != null){
                // Only the first adapter position holding this item is removed; a negative
                // position means the item is not present.
                int itemPosition = mAdapter.getFirstItemPosition(item);
                if(itemPosition >= 0) {
                    // Above API 19 cached ad positions are shifted from the removed index; on API
                    // 19 and below the whole ad cache is dropped.
                    if(Build.VERSION.SDK_INT > 19) {
                        mAdsCacheViewExtension.adjustPositions(itemPosition);
                    }else{
                        mAdsCacheViewExtension.clearCache();
                    }
                    mAdapter.removeItem(itemPosition);
                    // The manager is told about the removal so its module positions match the
                    // adapter's list.
                    SectionManager.getInstance().updateModulesPositionAfterItemRemoved(itemPosition,mSection.getId());
                }
            }
        }
    }
}
