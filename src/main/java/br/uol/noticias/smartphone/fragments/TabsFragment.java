/*
 * Hosts the app's four main tabs (home, videos, pictures, read later) plus an action bar, a banner
 * and a stack of overlay views. A tab switch goes through onTabChanged, which closes the top
 * overlay, tells the old and new content fragments whether they are shown, and calls updateTab to
 * create or reuse the fragment in that tab's placeholder. Created fragments are kept in
 * tabContents by tab tag. Each overlay view added to the overlays container is paired with an
 * OverlayConfig on a stack; showing or hiding one reapplies the action bar, tab bar and banner
 * settings of whichever overlay is on top. Refresh and connectivity events are passed on to the
 * action bar, the current tab content and the banner.
 */
package br.uol.noticias.smartphone.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.fragments.BannerFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class TabsFragment extends SmartphoneUolFragment implements TabHost.OnTabChangeListener {

	public static final String TAB_HOME = "Tab:Home";

	public static final String TAB_VIDEOS = "Tab:Videos";

	public static final String TAB_PICTURES = "Tab:Pictures";

	public static final String TAB_READ_LATER = "Tab:ReadLater";

	/**
	 * Tab tag to content fragment, filled lazily by updateTab the first time a tab is selected.
	 */
	private Map<String, UolFragment> tabContents = new HashMap<String, UolFragment>(4);

	private TabHost mTabHost;

	private UolFragment currentFragment;

	private String currentTabId;

	private View mRoot;

	private ActionBarFragment actionBarFragment;

	private FrameLayout overlays;

	private Stack<OverlayConfig> overlayConfigs;

	private BannerFragment bannerFragment;

	/**
	 * Set by showOverlay and cleared by hideCurrentOverlay; onResume uses it to reload a visible
	 * overlay.
	 */
	private OverlayListener mOverlayListener;

	public static interface OverlayListener {
		void reload();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.tabs_fragment, null);

		mTabHost = (TabHost) mRoot.findViewById(android.R.id.tabhost);

		setupTabs();

		actionBarFragment = (ActionBarFragment) getChildFragmentManager().findFragmentById(R.id.action_bar);

		overlays = (FrameLayout) mRoot.findViewById(R.id.overlays);

		overlayConfigs = new Stack<OverlayConfig>();

		bannerFragment = (BannerFragment) getChildFragmentManager().findFragmentById(R.id.banner);

		return mRoot;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setRetainInstance(true);

		mTabHost.setOnTabChangedListener(this);

		// TabHost only notifies its listener when the index really changes, so onTabChanged is
		// called directly to load content even when that tab was already current. Tab indexes
		// follow the addTab order in setupTabs: 0 home, 1 videos, 2 pictures, 3 read later.
		if (isNetworkOn()) {
			mTabHost.setCurrentTab(0);
			onTabChanged(TAB_HOME);

		} else {
			int previousTab = mTabHost.getCurrentTab();
			// Offline start goes to read later. If it was already on tab 3, setCurrentTab fires no
			// callback, hence the manual call below.
			mTabHost.setCurrentTab(3);
			if (previousTab == 3) {
				onTabChanged(TAB_READ_LATER);
			}

			alert(R.string.error_network_unavailable);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// whenever we resume a main activity, always check for overlays
		if (!UolApplication.getInstance().getIsReturningFromAd() && isShowingOverlay() && mOverlayListener != null) {
			mOverlayListener.reload();
		}
	}

	private void setupTabs() {
		mTabHost.setup();
		mTabHost.addTab(newTab(TAB_HOME, R.string.tab_home, R.id.tab_home, R.drawable.aba_inicio));
		mTabHost.addTab(newTab(TAB_VIDEOS, R.string.tab_videos, R.id.tab_videos, R.drawable.aba_videos));
		mTabHost.addTab(newTab(TAB_PICTURES, R.string.tab_pictures, R.id.tab_pictures, R.drawable.aba_fotos));
		mTabHost.addTab(newTab(TAB_READ_LATER, R.string.tab_read_later, R.id.tab_read_later, R.drawable.aba_ler_depois));
	}

	/**
	 * The tag passed here is the same id later received by onTabChanged and used as the fragment
	 * tag in updateTab.
	 */
	private TabHost.TabSpec newTab(final String tag, final int labelId, final int tabContentId, final int drawableId) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(getString(labelId), getResources().getDrawable(drawableId));
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}

	@Override
	public void onTabChanged(final String tabId) {

		// currentTabId still holds the tab being left; it is null on the first call, which gives
		// no old fragment.
		UolFragment oldFragment = tabContents.get(currentTabId);
		
		if(oldFragment != null && oldFragment instanceof PicturesFragment){
			PicturesFragment picturesFrag = (PicturesFragment)oldFragment;
			picturesFrag.resetPictureState();
		}
		
		currentTabId = tabId;

		// Only the top overlay is removed here; any overlays beneath it stay on the stack.
		if (isShowingOverlay()) {
			hideCurrentOverlay();
		}

		if (oldFragment != null) {
			oldFragment.onTabSelectionChanged(false);
		}

		currentFragment = tabContents.get(tabId);

		if (currentFragment != null) {
			currentFragment.onTabSelectionChanged(true);
		}

		// Ids other than the four tab constants skip updateTab, so no fragment is created for
		// them.
		if (TAB_HOME.equals(tabId)) {
			updateTab(tabId, R.id.tab_home);
		} else if (TAB_VIDEOS.equals(tabId)) {
			updateTab(tabId, R.id.tab_videos);
		} else if (TAB_PICTURES.equals(tabId)) {
			updateTab(tabId, R.id.tab_pictures);
		} else if (TAB_READ_LATER.equals(tabId)) {
			updateTab(tabId, R.id.tab_read_later);
		}

		// On the first visit to a tab the lookup above found nothing, because updateTab had not
		// yet stored the new fragment; this second lookup notifies the fragment it just created.
		UolFragment selectedFragment = tabContents.get(tabId);
		if (selectedFragment != currentFragment) {
			currentFragment = selectedFragment;
			currentFragment.onTabSelectionChanged(true);
		}

		showAds();
		getBannerFragment().refresh();
	}

	@Override
	public void refresh(boolean automatic) {
		super.refresh(automatic);

		actionBarFragment.refresh(automatic);

		if (currentFragment != null) {
			currentFragment.refresh(automatic);
		}

		bannerFragment.refresh(automatic);

		showInterstitialIfNeeded();
	}

	@Override
	public void onConnectivityStatusChanged(boolean available) {
		actionBarFragment.onConnectivityStatusChanged(available);

		// Tab content that is not attached to an activity is not notified.
		if (currentFragment != null && currentFragment.getActivity() != null) {
			currentFragment.onConnectivityStatusChanged(available);
		}

		bannerFragment.onConnectivityStatusChanged(available);
	}

	/**
	 * Shows the fragment for tabId in the placeholder view. A new fragment is created, committed
	 * with tag tabId and recorded; its own lifecycle resumes it, so onResume is called by hand
	 * only for one that already exists.
	 */
	private void updateTab(final String tabId, final int placeholder) {
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(tabId);

		boolean resume = true;
		if (fragment == null) {
			fragment = createFragmentForTab(tabId);
			fm.beginTransaction().replace(placeholder, fragment, tabId).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
			tabContents.put(tabId, (UolFragment) fragment);

			resume = false;

		} else if (!tabContents.containsKey(tabId)) {
			/*
			 * The fragment already exists in the fragment manager but is not tracked yet.
			 */
			tabContents.put(tabId, (UolFragment) fragment);
		}

		if (resume) {
			fragment.onResume();
		}

		showInterstitialIfNeeded();
	}

	private UolFragment createFragmentForTab(final String tabId) {
		if (TAB_HOME.equals(tabId)) {
			return new HomeFragment();
		} else if (TAB_VIDEOS.equals(tabId)) {
			return new VideosFragment();
		} else if (TAB_PICTURES.equals(tabId)) {
			return new PicturesFragment();
		} else if (TAB_READ_LATER.equals(tabId)) {
			return new ReadLaterFragment();
		}
		return null;
	}

	public UolFragment getCurrentFragment() {
		return currentFragment;
	}

	public ActionBarFragment getActionBarFragment() {
		return actionBarFragment;
	}

	public BannerFragment getBannerFragment() {
		return bannerFragment;
	}

	public boolean isShowingOverlay() {
		return retrieveCurrentOverlay() != null;
	}

	/**
	 * The view is pushed onto the overlays container and its config onto overlayConfigs in the
	 * same call, keeping the two in step for hideCurrentOverlay. The tab content beneath is told
	 * it is no longer shown.
	 */
	public void showOverlay(final View view, final OverlayConfig config, final OverlayListener listener) {
		if (view == null) {
			Uol.warn("Cannot show overlay; null value given");
			return;
		}

		mOverlayListener = listener;

		overlays.addView(view);

		overlayConfigs.add(config);

		configure(config);

		tabContents.get(currentTabId).onTabSelectionChanged(false);
	}

	/**
	 * Applies one overlay's settings: the action bar mode, then tab bar visibility, then banner
	 * visibility. Each flag either hides or shows, so settings left by the previous top overlay
	 * are always overwritten.
	 */
	private void configure(final OverlayConfig config) {
		switch (config.getActionBarMode()) {
			case DEFAULT:
				actionBarFragment.showDefaultLayout();
				break;

			case LOGO_ONLY:
				actionBarFragment.showLogoOnly();
				break;

			case TITLE_ONLY:
				actionBarFragment.showTitle(config.getTitle());
				break;
		}

		if (config.isHideTabBar()) {
			hideTabs();
		} else {
			showTabs();
		}

		if (config.isHideAds()) {
			hideAds();
		} else {
			showAds();
		}
	}

	/**
	 * Pops the top view and its config together, then applies the config of the overlay now on
	 * top, or the default action bar when none is left. Example: with two overlays shown, hiding
	 * one reconfigures for the first; hiding again restores the default layout. The listener is
	 * cleared even when no overlay is showing.
	 */
	public void hideCurrentOverlay() {
		mOverlayListener = null;

		View currentOverlay = retrieveCurrentOverlay();

		if (currentOverlay != null) {
			if (currentFragment != null) {
				// Lets the tab content react before the view is detached, then marks it shown
				// again.
				currentFragment.onHideOverlay(currentOverlay);
				currentFragment.onTabSelectionChanged(true);

				showInterstitialIfNeeded();
			}

			overlays.removeView(currentOverlay);

			overlayConfigs.pop();

			if (isShowingOverlay()) {
				configure(overlayConfigs.peek());
			} else {
				actionBarFragment.showDefaultLayout();
			}
		}
	}

	public View retrieveCurrentOverlay() {
		/*
		 * The first child of the overlays container is not an overlay;
		 * the last child is the current overlay.
		 */
		return (overlays != null && overlays.getChildCount() >= 2) ? overlays.getChildAt(overlays.getChildCount() - 1) : null;
	}

	@Override
	public TabHost getTabHost() {
		return mTabHost;
	}

	public void hideTabs() {
		mTabHost.getTabWidget().setVisibility(View.GONE);
	}

	public void showTabs() {
		mTabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	public void hideAds() {
		bannerFragment.getView().setVisibility(View.GONE);
	}

	public void showAds() {
		bannerFragment.getView().setVisibility(View.VISIBLE);
	}

	/**
	 * Called after tab updates, refreshes and overlay closes, so these all count as points where
	 * an interstitial may appear.
	 */
	private void showInterstitialIfNeeded() {
		/*
		 * Only show the interstitial when no notification feed is pending.
		 */
		if (UolApplication.getInstance().getNotificationFeed() == null) {
			UolApplication.getInstance().showInterstitialAd(getContext());
		}
	}
}
