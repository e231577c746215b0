/*
 * Drives the home news feed: a RecyclerView whose NFVBAdapter is filled from HomeManager and then
 * patched in place as other managers report back. The fragment registers with HomeManager,
 * ForecastStocksManager, SectionManager and LocationManager when its view is created, and receives
 * their results through @Subscribe handlers. A successful home load replaces the adapter items and
 * moves a leading sticky-banner module out of the list. It then starts forecast and last-news
 * requests, whose handlers only edit the list once the state is SUCCESSFULLY_LOADED. Adapter edits
 * are paired with position updates in AdsCacheViewExtension and HomeManager so cached ad views and
 * module indices stay aligned with the list.
 */
package br.uol.noticias.view.home;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.obnelia.tools.ads.AdsSingleton;
import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.controller.permission.PermissionControl;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.miner.MinerManager;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.controller.NFVBItemsAdapterExtension;
import br.com.obnelia.tools.nfvb.enums.ViewTypeEnum;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.EventDataBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemInterface;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO;
import br.com.obnelia.tools.timeline.model.business.poll.PollBO;
import br.com.obnelia.tools.tutorial.TutorialManager;
import br.com.obnelia.tools.views.customsnackbar.CustomSnackbar;
import br.com.obnelia.tools.webview.model.bean.BrowserBean;
import br.com.obnelia.tools.webview.model.business.BrowserManager;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.R;
import br.uol.noticias.controller.ads.AdsAdapterExtension;
import br.uol.noticias.controller.ads.NativeAdsAdapterExtension;
import br.uol.noticias.controller.module.AdsCacheViewExtension;
import br.uol.noticias.controller.module.ModuleAdapterExtension;
import br.uol.noticias.enums.ModuleTypeEnum;
import br.uol.noticias.model.bean.home.HomeManagerMessage;
import br.uol.noticias.model.bean.home.LastNewsPageLoadingItemBean;
import br.uol.noticias.model.bean.home.SectionRangeBean;
import br.uol.noticias.model.bean.location.LocationManagerMessage;
import br.uol.noticias.model.bean.modules.ForecastStocksBean;
import br.uol.noticias.model.bean.modules.ForecastStocksManagerMessage;
import br.uol.noticias.model.bean.modules.ModulesEnum;
import br.uol.noticias.model.bean.modules.parser.AdsBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.ForecastStocksModuleBean;
import br.uol.noticias.model.bean.modules.parser.LastNewsModule;
import br.uol.noticias.model.bean.modules.parser.ModuleBean;
import br.uol.noticias.model.bean.modules.parser.PollModuleBean;
import br.uol.noticias.model.bean.modules.parser.SectionButtonModuleBean;
import br.uol.noticias.model.bean.modules.parser.SectionHeaderModuleBean;
import br.uol.noticias.model.bean.section.SectionManagerMessage;
import br.uol.noticias.model.business.home.HomeManager;
import br.uol.noticias.model.business.location.LocationManager;
import br.uol.noticias.model.business.metrics.tracks.home.HomeMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.home.HomePullToRefreshMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.home.HomeSectionCollapseBaseMetricksTrack;
import br.uol.noticias.model.business.metrics.tracks.home.HomeSectionCollapseMetricksTrack;
import br.uol.noticias.model.business.metrics.tracks.home.HomeSectionNotCollapseMetricksTrack;
import br.uol.noticias.model.business.metrics.tracks.home.SectionHomeClickMetricksTrack;
import br.uol.noticias.model.business.metrics.tracks.live.LiveFooterMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.location.LocationPermissionAgreeMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.location.LocationPermissionNotAgreeMetricsTrack;
import br.uol.noticias.model.business.metrics.tracks.poll.PollMetricsTrack;
import br.uol.noticias.model.business.modules.CollapsibleSectionManagerInterface;
import br.uol.noticias.model.business.modules.city.CityManager;
import br.uol.noticias.model.business.modules.forecaststocks.ForecastStocksManager;
import br.uol.noticias.model.business.section.SectionManager;
import br.uol.noticias.view.base.AdsStickBaseFragment;
import br.uol.noticias.view.city.CitySelectionActivity;
import br.uol.noticias.view.live.LiveActivity;
import br.uol.noticias.view.section.SectionContentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment that shows the home screen
 */
public class HomeFragment extends AdsStickBaseFragment {
    public static final String END_HOME_EVENT = "Fim Home Editorial";
    public static final String LAST_NEWS_EVENT_VALUE = "ultimas noticias item ";
    public static final String LOADING_TOTAL_TIME_EVENT = "Tempo de carregamento da Home";
    public static final String METRICS_SCREEN = "home";
    public static final String MODULE_HOME_EVENT_KEY = "home";
    public static final String LOG_TAG = HomeFragment.class.getSimpleName();
    /**
     * Number of appended last-news items that setNewsCountEvent tracks, counted from the first
     * appended index.
     */
    public static final int LAST_NEWS_HOME_EVENT_COUNT = 10;
    /**
     * Shared by every handler in this class; its item list is the single source of positions that
     * the ad cache and HomeManager indices must mirror.
     */
    public final NFVBAdapter mAdapter = new NFVBAdapter(END_HOME_EVENT);
    /**
     * Remembers which section blocks are collapsed, keyed by section uuid; expandCollapseSection
     * and sendCollapseMetrics read it before it is toggled.
     */
    public final CollapseBlockBO mHomeSectionBO = new CollapseBlockBO(UOLApplication.getInstance().getApplicationContext());
    public final AdsCacheViewExtension mAdsCacheViewExtension = new AdsCacheViewExtension();
    public final ModuleAdapterExtension mModuleAdapterExtension;
    public final NFVBAdapter.NFVBItemClickListener mItemClickListener;
    public final NFVBAdapter.NFVBInternalItemClickListener mItemInternalClickListener;
    public final PermissionControl mPermissionControl;
    public UI mUI;
    public MetricsSendTrackBaseBean mTrack;
    /**
     * Set by OnRefreshListener when a pull-to-refresh hid a visible sticky banner, so a failed
     * refresh can show it again.
     */
    public boolean mBannerHiddenOnRefresh;
    /**
     * Stamped on HomeManager LOADING_STARTED and read by sendLoadingTotalTimeEvent on
     * LOADING_FINISHED.
     */
    public long mLoadingStartTime;

    /**
     * Builds the adapter pipeline once per fragment instance, so it survives view recreation. The
     * card customizer, module extension, banner ads extension and native ads extension are added
     * in that order. The two ads extensions share mAdsCacheViewExtension, and the native one
     * reports bad ads back to InvalidNativeAdsListener.
     */
    public HomeFragment() {

        mAdapter.addExtension(new NFVBItemsAdapterExtension(new HomeCardCustomizer()));
        // Event data handed to the module extension uses the same name and key as the last-news
        // event built in onSectionManagerMessageReceived.
        EventDataBean homeEventData = new EventDataBean();
        homeEventData.setName("Profundidade de navegacao");
        homeEventData.setKey(MODULE_HOME_EVENT_KEY);
        mModuleAdapterExtension = new ModuleAdapterExtension();
        mModuleAdapterExtension.setEventData(homeEventData);
        mAdapter.addExtension(mModuleAdapterExtension);

        mAdapter.addExtension(new AdsAdapterExtension(mAdsCacheViewExtension));
        mAdapter.addExtension(new NativeAdsAdapterExtension(new InvalidNativeAdsListener(),mAdsCacheViewExtension));

        mItemClickListener = new HomeItemClickListener();
        mItemInternalClickListener = new HomeItemInternalClickListener();

        mPermissionControl = new PermissionControl("android.permission.ACCESS_FINE_LOCATION");

        mTrack = new HomeMetricsTrack();
        setScreenName(mTrack.getScreenName());
    }

    /**
     * Stops in-flight work on all three data managers; the section request is identified by the
     * home section id "app-home" used throughout this class.
     */
    private void cancelRequests() {
        HomeManager.getInstance().cancelRequest();
        ForecastStocksManager.getInstance().cancelRequest();
        SectionManager.getInstance().cancelRequest("app-home");
    }

    /**
     * Drops cached data in the same three managers that cancelRequests stops, so a later load
     * starts empty.
     */
    private void clearHomeData() {
        HomeManager.getInstance().clearHomeData();
        ForecastStocksManager.getInstance().clearData();
        SectionManager.getInstance().clearNFVBData("app-home");
    }

    /**
     * Toggles a section under the header at position. The ad cache is adjusted before the adapter
     * changes so cached ad views keep matching their rows. After the change HomeManager shifts
     * module indices by the same range. The collapse flag is flipped last, because both branches
     * pick their path from the flag's old value.
     */
    private void expandCollapseSection(int position, SectionHeaderModuleBean module) {

        String uuid = module.getSection();
        SectionRangeBean sectionRange = HomeManager.getInstance().getSectionRange(uuid);
        // Expanding: the hidden items are copied back from the full home data, starting at the
        // section's initial position. For a header at 5 with original size 3, the slice is
        // inserted at rows 6 to 8 and the range passed on is (5, 8).
        if (mHomeSectionBO.isBlockCollapsed(uuid)) {
            int sectionNumItems = sectionRange.getOriginalSize();
            mAdsCacheViewExtension.adjustPositionsWhenAdd(position, sectionNumItems + position);
            // subList is a view over HomeManager's full data, not a copy; appendItemsAtPosition
            // receives that view.
            List<AdapterItemBaseBean> expandedSectionData = HomeManager.getInstance().getFullHomeData().subList(sectionRange.getInitialPosition(), sectionRange.getInitialPosition() + sectionNumItems);
            mAdapter.appendItemsAtPosition(position + 1, expandedSectionData);
            // The header itself is rebound because its section's state changed, in addition to the
            // range insert.
            mAdapter.notifyItemChanged(position);
            mAdapter.notifyItemRangeInserted(position + 1, sectionNumItems);
            HomeManager.getInstance().updateModulesPositionAfterItemRangeExpanded(position, sectionNumItems + position);
        } else {
            // Collapsing uses the current size rather than the original size, removing rows
            // position+1 through position+size.
            int sectionNumItems = sectionRange.getSize();
            mAdsCacheViewExtension.adjustPositionsWhenRemove(position, position + sectionNumItems);
            mAdapter.removeItems(position + 1, sectionNumItems);
            mAdapter.notifyItemChanged(position);
            mAdapter.notifyItemRangeRemoved(position + 1, sectionNumItems);
            HomeManager.getInstance().updateModulesPositionAfterItemRangeCollapsed(position, sectionNumItems + position);
        }
        mHomeSectionBO.updateBlockCollapseStatus(uuid);
    }

    /**
     * Returns the push payload from the hosting activity's intent extras. It yields null when
     * there are no extras, when the key is missing, or while the tutorial still needs to be shown.
     */
    private Serializable getPushData() {
        Bundle args = getActivity().getIntent().getExtras();
        Serializable serializable = null;
        if (args != null && args.containsKey(HomeActivity.EXTRA_NFVB_DATA) && !TutorialManager.needToShow()) {
            serializable = args.getSerializable(HomeActivity.EXTRA_NFVB_DATA);
        }
        return serializable;
    }

    /**
     * Starts the secondary loads after a successful home load. It walks the module map, keyed by
     * list position, and asks ForecastStocksManager to load each FORECAST_CURRENCY module by its
     * key.
     */
    private void loadModules() {
        Iterator<Map.Entry<Integer, NFVBItemInterface>> iterator = HomeManager.getInstance().getModulesBeans("app-home").entrySet().iterator();
        int forecastCount = 0;
        Map.Entry<Integer, NFVBItemInterface> item;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (item.getValue() instanceof ModuleBean && ((ModuleBean) item.getValue()).getModuleType() == ModulesEnum.FORECAST_CURRENCY) {
                ForecastStocksManager.getInstance().loadData(item.getKey());
                forecastCount++;
            }

            // The counter is checked after each entry, so the walk stops right after the second
            // forecast module is started; later forecast modules are not loaded.
            if (forecastCount > 1) {
                break;
            }
        }
        // The last-news page is requested only when remote config exists and the adapter's last
        // item is a LastNewsModule. That is why this must run after the adapter items are set in
        // updateHome.
        if (AppSingleton.getInstance().getRemoteConfigBean() != null && mAdapter.getItemCount() > 0 && mAdapter.getItems().get(mAdapter.getItemCount() - 1) instanceof LastNewsModule) {
            SectionManager.getInstance().loadTopSectionData("app-home", AppSingleton.getInstance().getRemoteConfigBean().getHomeConfigBean().getLastNewsPageSize());
        }
    }

    private void openCitySelectionActivity() {
        if (getUOLActivity() != null) {
            UtilsActivity.startActivity(getUOLActivity(), CitySelectionActivity.class, getUOLActivity().getClass(), null);
        }
    }

    private void openLiveItemsActivity() {
        if (getUOLActivity() != null) {
            UtilsActivity.startActivity(getUOLActivity(), LiveActivity.class, null);
        }
    }

    /**
     * Opens the poll's web view URL in an external browser when the poll is marked external,
     * otherwise in the in-app browser. In both cases it sends a poll track with the poll id, and
     * does nothing when no activity is attached.
     */
    private void openPoll(PollModuleBean data) {
        if (getUOLActivity() != null) {
            BrowserBean browserBean = new BrowserBean();
            browserBean.setMobileUrl(data.getWebviewUrl());
            if (data.isExternal()) {
                BrowserManager.getInstance().openExternalBrowser(browserBean, getUOLActivity(), getUOLActivity().getClass());
            } else {
                BrowserManager.getInstance().openBrowser(browserBean, getUOLActivity(), getUOLActivity().getClass());
            }
            UOLMetricsTrackerManager.getInstance().sendTrack(new PollMetricsTrack(data.getPollId()));
        }
    }

    private void openPushDataIfExists() {
        getPushData();
    }

    /**
     * Records the current permission dialog version even on denial, then reports the refusal under
     * the "home" metrics screen.
     */
    private void permissionDenied() {

        LocationManager.getInstance().setCurrentPermissionDialogVersion();
        UOLMetricsTrackerManager.getInstance().sendTrack(new LocationPermissionNotAgreeMetricsTrack(METRICS_SCREEN));
    }

    /**
     * Removes one row and keeps the dependent state aligned. Above KitKat the ad cache shifts its
     * positions past the removed row; on KitKat and below the whole cache is dropped instead.
     */
    private void removeAdapterItem(int position) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mAdsCacheViewExtension.adjustPositions(position);
        } else {
            mAdsCacheViewExtension.clearCache();
        }

        mAdapter.removeItem(position);

        // Rebinds the row before the removed one and the row that took its place. For position 0
        // the start is clamped to 0, so rows 0 and 1 are refreshed.
        int changedPosition = position - 1;
        if (changedPosition < 0) {
            changedPosition = 0;
        }
        mAdapter.notifyItemRangeChanged(changedPosition, 2);

        // HomeManager's module map and section ranges are shifted after the adapter change, so the
        // next lookup by position matches the list.
        HomeManager.getInstance().updateModulesPositionAfterItemRemoved(position, "app-home");
        HomeManager.getInstance().updateSectionRangesAfterItemRemoved(position);
    }

    /**
     * Removes the last-news module when no news arrived. If it is second to last, both it and the
     * row after it (such as the page-loading item) are removed. If it is the last row, only it is
     * removed. The new last row is then rebound.
     */
    private void removeLastNewsModule() {
        if (mAdapter != null) {
            if (mAdapter.getItemViewType(mAdapter.getItemCount() - 2) == ModuleTypeEnum.LAST_NEWS.getValue()) {
                mAdapter.removeItem(mAdapter.getItemCount() - 1);
                mAdapter.removeItem(mAdapter.getItemCount() - 1);
            } else if (mAdapter.getItemViewType(mAdapter.getItemCount() - 1) == ModuleTypeEnum.LAST_NEWS.getValue()) {
                mAdapter.removeItem(mAdapter.getItemCount() - 1);
            }
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Must run before expandCollapseSection flips the flag, because it reads the current collapse
     * state to choose the track type.
     */
    private void sendCollapseMetrics(SectionHeaderModuleBean module) {
        String uuid = module.getSection();
        HomeSectionCollapseBaseMetricksTrack track;
        if (mHomeSectionBO.isBlockCollapsed(uuid)) {
            track = new HomeSectionCollapseMetricksTrack(uuid);
        } else {
            track = new HomeSectionNotCollapseMetricksTrack(uuid);
        }
        UOLMetricsTrackerManager.getInstance().sendTrack(track);
    }

    /**
     * Elapsed time from HomeManager's LOADING_STARTED to now. For example, a start at 1000 ms and
     * a finish at 2500 ms report 1500 under a key such as "android 30", built from the SDK level.
     */
    private void sendLoadingTotalTimeEvent() {
        long timeSpent = System.currentTimeMillis() - mLoadingStartTime;

        UOLLog.customEvent(LOADING_TOTAL_TIME_EVENT, Collections.singletonMap("android " + Build.VERSION.SDK_INT, timeSpent));

        // The same duration goes to MinerManager narrowed to int milliseconds.
        MinerManager.send(LOADING_TOTAL_TIME_EVENT, null, (int) timeSpent);
    }

    /**
     * Looks at the first item of HomeManager's full data, not the adapter. When it is a
     * BANNER_STICK module, it feeds the sticky banner and removes adapter row 0. This relies on
     * the adapter having just been filled so that row 0 is that same module.
     */
    private void showHideAdsStickBanner() {
        // get(0) needs non-empty full data; the only caller, updateHome, runs after HomeManager
        // reports it is not empty.
        AdapterItemBaseBean nfvbItemInterface = HomeManager.getInstance().getFullHomeData().get(0);
        if (nfvbItemInterface instanceof ModuleBean && ((ModuleBean) nfvbItemInterface).getModuleType() == ModulesEnum.BANNER_STICK) {
            AdsBannerModuleBean data = (AdsBannerModuleBean) nfvbItemInterface;
            setStickBean(data);
            mUI.toggleStickBannerVisibility(true);
            removeAdapterItem(0);
        } else {
            mUI.toggleStickBannerVisibility(false);
        }
    }

    /**
     * Rebuilds the whole list after a successful home load, starting from the collapsed view of
     * the data.
     */
    private void updateHome() {
        mAdapter.setItems(HomeManager.getInstance().getCollapsedHomeData());

        showHideAdsStickBanner();

        if (AdsSingleton.getInstance().getAdsBean() != null && !AdsSingleton.getInstance().getAdsBean().isEnabled()) {
            // With ads disabled, ad modules are stripped through the base class, using the same
            // "app-home" id and cache.
            removeAdsModulesFromAdapter(mAdapter, HomeManager.getInstance(), mAdsCacheViewExtension, "app-home");
        }

        // Old row views and the ad and module caches are discarded before the full notify, so no
        // stale ad view is reattached to a new position.
        mUI.mHomeItems.removeAllViews();
        mAdsCacheViewExtension.clearCache();
        mModuleAdapterExtension.clearData();

        mUI.resetScroll();
        mAdapter.notifyDataSetChanged();
        mUI.toNormalState();
        // The state is set before loadModules because the forecast and section handlers ignore
        // messages until it is SUCCESSFULLY_LOADED.
        setLoadingState(LoadingState.SUCCESSFULLY_LOADED);

        mUI.setPullToRefreshLoadingState(false);

        loadModules();
    }

    @Override
    public CollapsibleSectionManagerInterface getCollapsibleSectionManager() {
        return HomeManager.getInstance();
    }

    public boolean isCompletelyLoaded() {
        return getLoadingState() == LoadingState.SUCCESSFULLY_LOADED;
    }

    /**
     * A pull-to-refresh keeps the current list on screen while reloading. Otherwise the list, row
     * views and caches are cleared and the loading state is shown. HomeManager is told which case
     * it is through the refresh flag.
     */
    @Override
    public void loadData() {
        if (!mUI.isRefreshing()) {
            mUI.toLoadingState();
            setLoadingState(LoadingState.LOADING);
            mAdapter.setItems(null);
            mUI.mHomeItems.removeAllViews();
            mAdsCacheViewExtension.clearCache();
            mModuleAdapterExtension.clearData();
            mAdapter.notifyDataSetChanged();
        }
        HomeManager.getInstance().loadHomeData(mUI.isRefreshing());
    }

    /**
     * Creates the UI wrapper, which builds the RecyclerView around mAdapter, then subscribes to
     * the four managers and attaches the click listeners. onDestroyView undoes each of these
     * steps.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        mUI = new UI(rootView);
        setUI(mUI);

        HomeManager.getInstance().register(this);
        ForecastStocksManager.getInstance().register(this);
        SectionManager.getInstance().register(this);
        LocationManager.getInstance().register(this);

        mAdapter.addListener(mItemClickListener);
        mAdapter.addInternalListener(mItemInternalClickListener);

        return rootView;
    }

    /**
     * Requests are cancelled and data cleared before unsubscribing. Views and caches are dropped
     * before super.onDestroyView.
     */
    @Override
    public void onDestroyView() {
        cancelRequests();
        clearHomeData();

        mAdapter.removeListener(mItemClickListener);
        mAdapter.removeInternalListener(mItemInternalClickListener);

        mUI.mHomeItems.removeAllViews();
        mAdsCacheViewExtension.clearCache();
        mModuleAdapterExtension.clearData();

        HomeManager.getInstance().unregister(this);
        ForecastStocksManager.getInstance().unregister(this);
        SectionManager.getInstance().unregister(this);
        LocationManager.getInstance().unregister(this);

        super.onDestroyView();
    }

    /**
     * Messages are ignored unless the home list is loaded, since the positions from
     * ForecastStocksManager index into the current adapter list.
     */
    @Subscribe
    public void onForecastStocksManagerMessageReceived(ForecastStocksManagerMessage message) {
        if (getLoadingState() == LoadingState.SUCCESSFULLY_LOADED) {
            switch (message.getMessageType()) {
                case LOADING_STARTED:
                    // A reload over an already filled card swaps the data bean back to a bare
                    // FORECAST_CURRENCY module bean at the same position.
                    if (mAdapter.getItem(ForecastStocksManager.getInstance().getPositionInList()) instanceof ForecastStocksBean) {
                        ModuleBean bean = new ForecastStocksModuleBean();
                        bean.setModuleType(ModulesEnum.FORECAST_CURRENCY);
                        mAdapter.replaceItem(bean, ForecastStocksManager.getInstance().getPositionInList());
                    }
                    break;
                case LOADING_ERROR:
                    // Failure removes the forecast row, after the ad cache has been shifted past
                    // it.
                    int pos = ForecastStocksManager.getInstance().getPositionInList();
                    mAdsCacheViewExtension.adjustPositions(pos);
                    mAdapter.removeItem(pos);
                    break;
                case LOADING_FINISHED:
                    // Finished with data replaces the row in place. Finished with no data removes
                    // it the same way as an error.
                    if (!ForecastStocksManager.getInstance().isEmpty()) {
                        ForecastStocksBean forecastStocksBean = ForecastStocksManager.getInstance().getData();
                        mAdapter.replaceItem(forecastStocksBean, ForecastStocksManager.getInstance().getPositionInList());
                    } else {
                        int position = ForecastStocksManager.getInstance().getPositionInList();
                        mAdsCacheViewExtension.adjustPositions(position);
                        mAdapter.removeItem(position);
                    }
                    break;
            }
        }
    }

    /**
     * Handles the main home load. Start records the time and shows the loading state unless
     * pull-to-refresh is active. Finish either shows the empty state or rebuilds the list.
     */
    @Subscribe
    public void onHomeManagerMessageReceived(HomeManagerMessage message) {
        switch (message.getMessageType()) {
            case LOADING_STARTED:
                mLoadingStartTime = System.currentTimeMillis();
                if (!mUI.isRefreshing()) {
                    mUI.toLoadingState();
                    setLoadingState(LoadingState.LOADING);
                }
                break;
            case LOADING_FINISHED:
                sendLoadingTotalTimeEvent();
                if (HomeManager.getInstance().isEmpty()) {
                    mUI.toEmptyState();
                    setLoadingState(LoadingState.ERROR_LOADED);
                } else {
                    updateHome();
                }
                break;
            case LOADING_ERROR:
                // A failed pull-to-refresh keeps the old list and only shows a snackbar. A banner
                // hidden by the refresh is shown again and the list scrolled to the top.
                if (mUI.isRefreshing()) {
                    mUI.showRefreshErrorSnackbar();

                    if (mBannerHiddenOnRefresh) {
                        mUI.toggleStickBannerVisibility(true);
                        mBannerHiddenOnRefresh = false;
                        mUI.resetScroll();
                    }
                } else {
                    // A failed full load drops HomeManager and related data and shows the empty
                    // state.
                    clearHomeData();
                    mUI.toEmptyState();
                    setLoadingState(LoadingState.ERROR_LOADED);
                }
                // Stops the pull indicator on every error path.
                mUI.setPullToRefreshLoadingState(false);
                break;
        }
    }

    /**
     * Any location result other than LOADING_STARTED, received while the list is loaded and a geo
     * city is selected, restarts the forecast request so it can use the new location.
     */
    @Subscribe
    public void onLocationManagerMessageReceived(LocationManagerMessage message) {
        if (getLoadingState() == LoadingState.SUCCESSFULLY_LOADED && message.getMessageType() != DefaultManagerMessageType.LOADING_STARTED && CityManager.getInstance().isGeoCitySelected()) {
            ForecastStocksManager.getInstance().cancelRequest();
            ForecastStocksManager.getInstance().reload();
        }
    }

    @Override
    public void onPause() {
        if (mUI != null) {
            mUI.setPullToRefreshLoadingState(false);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPermissionControl.onRequestPermissionResult(requestCode, grantResults, this);
    }

    /**
     * On each resume, the adapter is fully rebound when the tutorial is not pending and the list
     * has items.
     */
    @Override
    public void onResumeUOL(final boolean resumed) {
        super.onResumeUOL(resumed);

        openPushDataIfExists();

        if (!TutorialManager.needToShow() && !mAdapter.getItems().isEmpty()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles only the "app-home" section, and only while the home list is loaded.
     */
    @Subscribe
    public void onSectionManagerMessageReceived(SectionManagerMessage message) {
        if (getLoadingState() == LoadingState.SUCCESSFULLY_LOADED && message.getSectionId().equals("app-home")) {
            switch (message.getMessageType()) {
                case LOADING_STARTED:
                    // Adds one page-loading row at the end unless the last row already is one, so
                    // repeated starts do not stack loaders.
                    if (mAdapter.getItemViewType(mAdapter.getItemCount() - 1) != ViewTypeEnum.NEXT_PAGE_LOADING.getValue()) {
                        int loadingPosition = mAdapter.getItemCount();
                        mAdapter.addItem(new LastNewsPageLoadingItemBean(), loadingPosition);
                        mAdapter.notifyItemInserted(loadingPosition);
                    }
                    break;
                case LOADING_FINISHED:

                    // For example, with 41 rows including the loader, the loader is removed first,
                    // so lastSize is 40. The news-count event then covers the 10 items from index
                    // 40, and the news is appended at 40.
                    List<AdapterItemBaseBean> listLastNews = SectionManager.getInstance().getNFVBData("app-home");

                    if (!listLastNews.isEmpty()) {
                        if (mAdapter.getItemViewType(mAdapter.getItemCount() - 1) == ViewTypeEnum.NEXT_PAGE_LOADING.getValue()) {
                            mAdapter.removeItem(mAdapter.getItemCount() - 1);
                        }
                        int lastSize = mAdapter.getItemCount();
                        EventDataBean eventData = new EventDataBean();
                        eventData.setName("Profundidade de navegacao");
                        eventData.setKey(MODULE_HOME_EVENT_KEY);
                        eventData.setValue(LAST_NEWS_EVENT_VALUE);
                        mAdapter.setNewsCountEvent(eventData, lastSize, LAST_NEWS_HOME_EVENT_COUNT);
                        mAdapter.appendItems(listLastNews);
                        mAdapter.notifyItemRangeInserted(lastSize, listLastNews.size());
                    } else {
                        // An empty page and an error both remove the last-news module, so no empty
                        // header stays at the end.
                        removeLastNewsModule();
                    }

                    break;
                case LOADING_ERROR:
                    removeLastNewsModule();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The home screen track is skipped while the tutorial is pending, and when the intent carries
     * an NFVB item as push data.
     */
    @Override
    public void sendMetricsOnResume() {
        Serializable data = getPushData();
        if (!TutorialManager.needToShow() && !(data instanceof NFVBItemBaseBean)) {
            UOLMetricsTrackerManager.getInstance().sendTrack(mTrack, getUOLActivity());
        }
    }

    /**
     * Full reload path used by pull-to-refresh: pending requests are cancelled, an old refresh
     * error snackbar is dismissed, the data is reloaded and the screen track is sent again.
     */
    public void updateFragment() {
        cancelRequests();
        mUI.dismissRefreshErrorSnackbar();
        loadData();
        UOLMetricsTrackerManager.getInstance().sendTrack(mTrack, getUOLActivity());
    }

    public class HomeItemClickListener implements NFVBAdapter.NFVBItemClickListener {

        private HomeItemClickListener() {}

        @Override
        public void onNFVBItemClicked(int viewTypeId, int position, AdapterItemBaseBean data) {
        }
    }

    public class HomeItemInternalClickListener implements NFVBAdapter.NFVBInternalItemClickListener {

        private HomeItemInternalClickListener() {}

        /**
         * Dispatches taps inside cards by view type. Module types are checked first, then the live
         * footer view type.
         */
        @Override
        public void onNFVBInternalItemClicked(int viewTypeId, int position, AdapterItemBaseBean data, int internalItemId) {
            if (ModuleTypeEnum.contains(viewTypeId)) {
                switch (ModuleTypeEnum.getModuleTypeEnum(viewTypeId)) {
                    case SECTION_BUTTON:
                        // Section buttons send a click track only when the NFVB config knows the
                        // section. They always open SectionContentActivity with the section id,
                        // and the current activity's parent class is passed along.
                        SectionButtonModuleBean sectionButtonModuleBean = (SectionButtonModuleBean) data;
                        if (NFVBSingleton.getInstance().getNFVBConfigBean() != null) {
                            SectionConfigBean sectionConfigBean = NFVBSingleton.getInstance().getNFVBConfigBean().getSection(sectionButtonModuleBean.getSection());
                            if (sectionConfigBean != null) {
                                UOLMetricsTrackerManager.getInstance().sendTrack(new SectionHomeClickMetricksTrack(sectionConfigBean.getName()));
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_ID", sectionButtonModuleBean.getSection());
                        UtilsActivity.startActivity(getUOLActivity(), SectionContentActivity.class, getUOLActivity().getParentActivityClass(), bundle);
                        break;
                    case POLL:
                        // Stores this poll's id as the last one with PollBO, then removes the poll
                        // card from the list.
                        PollModuleBean poll = (PollModuleBean) data;
                        new PollBO(getContext()).setLastPollIdentifier(poll.getPollId());
                        removeAdapterItem(position);
                        break;
                    default:
                        break;
                }
            } else if (ViewTypeEnum.contains(viewTypeId) && ViewTypeEnum.getViewTypeEnum(viewTypeId) == ViewTypeEnum.LIVE_FOOTER) {
                UOLMetricsTrackerManager.getInstance().sendTrack(new LiveFooterMetricsTrack());
                openLiveItemsActivity();
            }
        }
    }

    public class InvalidNativeAdsListener implements NativeAdsAdapterExtension.InvalidAdsListener {

        private InvalidNativeAdsListener() {}

        /**
         * Removes the first row holding the rejected ad data, but only while loaded and only if
         * that data is still in the list.
         */
        @Override
        public void invalid(AdapterItemBaseBean data) {
            if (getLoadingState() == LoadingState.SUCCESSFULLY_LOADED && data != null) {
                int position = mAdapter.getFirstItemPosition(data);
                if (position >= 0) {
                    removeAdapterItem(position);
                }
            }
        }
    }

    public class OnPermissionCallback implements PermissionControl.PermissionCallback {

        /**
         * Permission outcomes coming from mPermissionControl.
         */
        @Override
        public void onPermissionDenied() {
            permissionDenied();
        }

        /**
         * Starts a location load, whose result reaches onLocationManagerMessageReceived, then
         * records the dialog version and sends the agree track.
         */
        @Override
        public void onPermissionGranted() {

            LocationManager.getInstance().loadLocation();
            LocationManager.getInstance().setCurrentPermissionDialogVersion();
            UOLMetricsTrackerManager.getInstance().sendTrack(new LocationPermissionAgreeMetricsTrack(METRICS_SCREEN));
        }
    }

    public class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private OnRefreshListener() {}

        /**
         * Hides a visible sticky banner during the refresh and records that in
         * mBannerHiddenOnRefresh. A failed load restores the banner from that flag; a successful
         * load decides again in showHideAdsStickBanner.
         */
        @Override
        public void onRefresh() {
            mBannerHiddenOnRefresh = false;
            if (mUI.isBannerVisible()) {
                mUI.toggleStickBannerVisibility(false);
                mBannerHiddenOnRefresh = true;
            }

            UOLMetricsTrackerManager.getInstance().sendTrack(new HomePullToRefreshMetricsTrack());

            updateFragment();
        }
    }

    /**
     * View holder for the fragment layout; inner class methods reach the fragment's adapter and ad
     * cache directly.
     */
    public class UI extends AdsStickUI {

        public Snackbar mRefreshErrorSnackbar;
        public SwipeRefreshLayout mRefreshLayout;
        public RecyclerView mHomeItems;
        public LinearLayoutManager mLayoutManager;
        public boolean mBannerVisible;

        /**
         * setupUI must run before initBaseUI, because it assigns the refresh layout and list that
         * initBaseUI receives.
         */
        public UI(View rootView) {
            super(rootView);
            setupUI(rootView);
            initBaseUI(this, mRefreshLayout, mHomeItems);
        }

        private void dismissRefreshErrorSnackbar() {
            if (mRefreshErrorSnackbar != null) {
                mRefreshErrorSnackbar.dismiss();
            }
        }

        private boolean isBannerVisible() {
            return mBannerVisible;
        }

        private boolean isRefreshing() {
            return mRefreshLayout.isRefreshing();
        }

        private void setupUI(View rootView) {
            mHomeItems = rootView.findViewById(R.id.home_items);
            mRefreshLayout = rootView.findViewById(R.id.home_fragment_swipe_refresh_layout);

            mHomeItems.setViewCacheExtension(mAdsCacheViewExtension);
            // The pool limit is zero for the four ad view types, so those views are never taken
            // from the shared recycled pool; mAdsCacheViewExtension is used for them instead.
            mHomeItems.getRecycledViewPool().setMaxRecycledViews(ModuleTypeEnum.ADS_RECTANGLE_BANNER_MODULE.getValue(), 0);
            mHomeItems.getRecycledViewPool().setMaxRecycledViews(ModuleTypeEnum.ADS_MULTISIZED_RECTANGLE_BANNER_MODULE.getValue(), 0);
            mHomeItems.getRecycledViewPool().setMaxRecycledViews(ModuleTypeEnum.HIGHLIGHT_NATIVE_ADS.getValue(), 0);
            mHomeItems.getRecycledViewPool().setMaxRecycledViews(ModuleTypeEnum.FEED_NATIVE_ADS.getValue(), 0);

            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mHomeItems.setLayoutManager(mLayoutManager);
            mHomeItems.setAdapter(mAdapter);
            mHomeItems.addOnScrollListener(new AdsVisibilityControlScrollListener());

            // The sticky banner is tagged "inicio-sticky" and handed to the base class, which
            // drives its visibility.
            UOLAds banner = rootView.findViewById(R.id.home_fragment_ads_banner);
            banner.updateAdsTag("inicio-sticky");
            setStickAds(banner);

            mRefreshLayout.setOnRefreshListener(new OnRefreshListener());
            mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.home_fragment_pull_to_refresh_color));
            // On KitKat and older the pull-to-refresh spinner's start and end offsets are both
            // moved up by the configured top offset.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                int refreshOffset = getResources().getDimensionPixelSize(R.dimen.home_fragment_swipe_refresh_top_offset);
                mRefreshLayout.setProgressViewOffset(false, -refreshOffset, mRefreshLayout.getProgressViewEndOffset() - refreshOffset);
            }
        }

        private void showRefreshErrorSnackbar() {
            mRefreshErrorSnackbar = CustomSnackbar.make(mRefreshLayout, R.string.home_fragment_refresh_fail_text, Snackbar.LENGTH_LONG);
            mRefreshErrorSnackbar.show();
        }

        public LinearLayoutManager getLayoutManager() {
            return mLayoutManager;
        }

        /**
         * While the banner shows, the list gets top padding equal to the banner height so its
         * first row is not covered.
         */
        @Override
        public void onBannerVisibilityChanged(boolean visible) {
            mBannerVisible = visible;
            if (visible) {
                final int adsTopHeight = getResources().getDimensionPixelOffset(R.dimen.ads_banner_height);
                mHomeItems.setPadding(0, adsTopHeight, 0, 0);
            } else {
                mHomeItems.setPadding(0, 0, 0, 0);
            }
        }

        /**
         * Scrolls to the first row and then updates ad visibility for the top position.
         */
        public void resetScroll() {
            mHomeItems.scrollToPosition(0);
            updateAdsVisibilityOnTop();
        }

        public void setPullToRefreshLoadingState(boolean loading) {
            mRefreshLayout.setRefreshing(loading);
        }

        /**
         * Besides the base loading state, it scrolls to the top, resets the sticky banner and
         * stops the pull indicator.
         */
        @Override
        public void toLoadingState() {
            super.toLoadingState();
            mHomeItems.scrollToPosition(0);
            resetStickBanner();
            mUI.setPullToRefreshLoadingState(false);
        }
    }
}
