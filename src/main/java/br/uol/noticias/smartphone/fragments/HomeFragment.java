/*
 * Hosts a pager of editorial sections that cycles six EditorialFragment kinds across 600
 * positions, starting at 300 so the user can swipe either way. Refresh, tab, overlay, back-press
 * and connectivity events are passed on to the fragment at the pager's current item, read from the
 * adapter's fragments array. On resume, a pending notification feed opens its first entry's
 * detail. Otherwise, while this tab is current and not returning from an ad, a home page-view
 * track is sent. Selecting a page recolors the indicator, sends a track and asks the application
 * to show an interstitial ad.
 */
package br.uol.noticias.smartphone.fragments;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.veltaren.utils.StringUtils;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.omniture.HomeOmnitureTrack;
import br.uol.noticias.smartphone.domain.NewsEntry;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomFeed;

import com.viewpagerindicator.view.TitlePageIndicator;
import com.viewpagerindicator.view.TitleProvider;

public class HomeFragment extends SmartphoneUolFragment {

	/**
	 * Start item in the middle of the 600-slot adapter; 300 % 6 = 0, so the first page shown is
	 * the highlights section.
	 */
	private static final int NUM_PAGES = 300;

	private EditorialPagerAdapter pagerAdapter;
	private TitlePageIndicator titlePageIndicator;
	private ViewPager viewPager;

	private boolean mIsCurrentTab;

	@SuppressWarnings("deprecation")
	public void onResume() {
		AtomFeed pushFeed = UolApplication.getInstance().getNotificationFeed();
		Uol.log("Valor de this.pushFeed = " + pushFeed);
		// Only the first notification entry is opened; onPause and onBackPressed clear the feed so
		// it is not reopened on the next resume.
		if (pushFeed != null && pushFeed.getEntries() != null && !pushFeed.getEntries().isEmpty()) {
			NewsEntry entry = new NewsEntry((AtomEntry) pushFeed.getEntries().get(0));
			showNewsDetail(entry, null);
		} else if (mIsCurrentTab) {
			if (!UolApplication.getInstance().getIsReturningFromAd()) {
				if (viewPager != null) {
					// Offsetting by NUM_PAGES still yields the right title: item 302 gives 2 and
					// item 298 gives -2, which getTitle turns into 4, the same as 298 % 6.
					sendHomeOmnitureTrack(viewPager.getCurrentItem() - NUM_PAGES);
				}
			} else {
				// Coming back from an ad resets the flag and sends no track, so the return is not
				// counted as a new home view.
				UolApplication.getInstance().setIsReturningFromAd(false);
			}
		}

		super.onResume();
	}

	public void onPause() {
		super.onPause();
		UolApplication.getInstance().setNotificationFeed(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.legacy_home_fragment, container, false);

		titlePageIndicator = (TitlePageIndicator) view
				.findViewById(R.id.titlePageIndicator);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);

		pagerAdapter = new EditorialPagerAdapter(getFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		titlePageIndicator.setViewPager(viewPager);
        // The start page is set through the indicator, which was bound to the pager on the line
        // above.
        titlePageIndicator.setCurrentItem(NUM_PAGES);
        titlePageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pager positions run from 0 to 599, so getColor's plain modulo never goes
				// negative here; 305 maps to index 5, the lifestyle color.
				int colorResId = pagerAdapter.getColor(position);
                int colorBar = getResources().getColor(colorResId);
				titlePageIndicator.setFooterColor(colorBar);
				titlePageIndicator.setSelectedColor(colorBar);

				// The raw position is passed, which gives the same title as the offset value used
				// elsewhere because 300 is a multiple of 6.
				sendHomeOmnitureTrack(position);
				UolApplication.getInstance().showInterstitialAd(getContext());
			}
		});

		Uol.log("config","Valor do reload_time do cache: " + UolApplication.getInstance().getPublicidadeConfig());

		return view;
	}

    @Override
    public void refresh(boolean automatic) {
		super.refresh(automatic);
		EditorialFragment fragment = getSelectedEditorial();
		if (fragment != null) {
			fragment.refresh(automatic);
		}
	}

	@Override
	public void onTabSelectionChanged(boolean shown) {
		super.onTabSelectionChanged(shown);

		mIsCurrentTab = shown;

		EditorialFragment fragment = getSelectedEditorial();
		if (fragment != null) {
			fragment.onTabSelectionChanged(shown);
		}
	}

	@Override
	public void onHideOverlay(View view) {
		super.onHideOverlay(view);
		// Unlike getSelectedEditorial, this reads viewPager directly, so it requires onCreateView
		// to have run.
		sendHomeOmnitureTrack(viewPager.getCurrentItem() - NUM_PAGES);

		EditorialFragment fragment = getSelectedEditorial();
		if (fragment != null) {
			fragment.onHideOverlay(view);
		}
	}

	@Override
	public boolean onBackPressed() {
		UolApplication.getInstance().setNotificationFeed(null);
		EditorialFragment fragment = getSelectedEditorial();
		if (fragment != null) {
			return fragment.onBackPressed();
		}
		// With no selected fragment the back press is reported as not handled.
		return false;
	}

	@Override
	public void onConnectivityStatusChanged(boolean connected) {
		EditorialFragment fragment = getSelectedEditorial();
		if (fragment != null) {
			fragment.onConnectivityStatusChanged(connected);
		}
	}

	protected EditorialFragment getSelectedEditorial() {
		if (viewPager == null) {
			return null;
		}
		int position = viewPager.getCurrentItem();
		// The slot may still be null if that position was never instantiated; every caller here
		// checks for null.
		return pagerAdapter.fragments[position];
	}

	public void sendHomeOmnitureTrack(int editorialPosition) {
		WeatherCity city = WeatherCity.getPrefs(getActivity());

		String editorial = pagerAdapter.getTitle(editorialPosition);
		// Titles are padded with spaces by getTitle, so they are trimmed before being sent.
		if (StringUtils.isNotEmpty(editorial)) {
			HomeOmnitureTrack track = new HomeOmnitureTrack(editorial.trim(), city.name);
			UOLOmnitureManager.getInstance().sendTrack(track);
		}
	}

	/**
	 * Maps pager positions to editorial fragments and supplies the titles and colors that the
	 * title indicator shows.
	 */
	private class EditorialPagerAdapter extends FragmentPagerAdapter implements TitleProvider {

		private final int[] titles = new int[]{R.string.destaques, R.string.todas, R.string.noticias, R.string.esporte,
				R.string.entretenimento, R.string.estilo_de_vida};

		private final int[] colors = new int[]{R.color.destaques, R.color.todas, R.color.noticias, R.color.esporte, R.color.entretenimento, R.color.estilo_de_vida};

		/**
		 * The length of this array is the page count, so the 600 slots set how far the user can
		 * swipe from the start item.
		 */
		private EditorialFragment[] fragments = new EditorialFragment[600];

		public EditorialPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public EditorialFragment getItem(int position) {
			if (fragments[position] == null) {
				EditorialFragment fragment = null;
				// The section kind repeats every six positions; for example, 301 % 6 = 1 creates
				// an EditorialAllNewsFragment.
				switch (position % titles.length) {
				case 0:
					fragment = new EditorialHighlightsFragment();
					break;
				case 1:
					fragment = new EditorialAllNewsFragment();
					break;
				case 2:
					fragment = new EditorialNewsFragment();
					break;
				case 3:
					fragment = new EditorialSportFragment();
					break;
				case 4:
					fragment = new EditorialEntertainmentFragment();
					break;
				case 5:
					fragment = new EditorialLifestyleFragment();
					break;
				}
				this.fragments[position] = fragment;
			}
			return this.fragments[position];
		}

		@Override
		public String getTitle(int position) {
			// Java's % keeps the sign of the dividend, so -2 % 6 is -2; the next lines shift it to
			// 4.
			position = position % titles.length;
			if (position < 0) { // keeps the index non-negative
				position += titles.length;
			}
			int key = titles[position];

			// The surrounding spaces widen the indicator labels; sendHomeOmnitureTrack trims them
			// off again.
			String title = "  " + getContext().getString(key) + "   ";
			return title;
		}

		@Override
		public String getBadge(int position) {
			return null;
		}

		/**
		 * Returns the color resource id according to the position
		 *
		 * @param position
		 * @return color resource id
		 */
		public int getColor(final int position) {
			int newPosition = position % colors.length;
			return colors[newPosition];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			EditorialFragment fragment = (EditorialFragment) super.instantiateItem(container, position);
			// Storing whatever the base class returns keeps the array pointing at the fragment
			// actually attached, which may be one the FragmentManager already held rather than one
			// from getItem.
			this.fragments[position] = fragment;
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The fragments slot is left filled, so getSelectedEditorial can still return that
			// fragment after it leaves the pager.
			super.destroyItem(container, position, object);
		}
	}
}
