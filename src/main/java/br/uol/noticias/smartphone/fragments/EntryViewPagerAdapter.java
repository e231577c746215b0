/*
 * Presents a list of news entries as ViewPager pages, one UolWebView per entry, created on demand
 * and cached in an array indexed by position. The page count comes from the list adapter's news
 * entries, or is 1 with no list adapter, in which case that page shows the initial entry. On page
 * selection the previous page's web view is blanked and paused, and the new one is resumed and
 * loaded with the entry's URL and headers. The same selection also updates the category label and
 * read-later button and sends tracking calls. The cache array is sized once, in the constructor,
 * so every position used must stay below the count at that moment.
 */
package br.uol.noticias.smartphone.fragments;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.uol.noticias.R;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.omniture.NewsDetailOmnitureTrack;
import br.uol.noticias.services.readlater.UolWebView;
import br.uol.noticias.smartphone.domain.Entry;
import br.uol.noticias.utils.NoticiasHeaderUtils;
import br.uol.noticias.utils.Utils;

import java.util.Map;

public class EntryViewPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	private final static String LOG_TAG = EntryViewPagerAdapter.class
			.getSimpleName();

	private final SmartphoneUolFragment smartphoneFragment;
	private final View detailView;

	private UolWebView[] webViews;
	private EntryListViewAdapter listAdapter;

	private Entry initialEntry;

	private int mCurrentPage;

	private Context context;

	private TextView labelCategory;
	private View progressView;

	public EntryViewPagerAdapter(SmartphoneUolFragment smartphoneUolFragment,
			View detailView, EntryListViewAdapter listAdapter) {
		this.smartphoneFragment = smartphoneUolFragment;
		this.detailView = detailView;
		this.context = detailView.getContext();
		this.listAdapter = listAdapter;
		// listAdapter must be assigned first, because getCount() reads it; if these lines were
		// swapped the array would always have one slot.
		this.webViews = new UolWebView[getCount()];
		this.labelCategory = (TextView) detailView
				.findViewById(R.id.labelCategory);
		this.progressView = detailView.findViewById(R.id.progress);
	}

	/**
	 * Recuperamos a webview da página
	 * 
	 * @return UolWebView webivew da página
	 */
	protected UolWebView retrieveWebView(int position) {
		// A slot is empty the first time a position is asked for and again after destroyItem
		// clears it, so a revisited page gets a fresh web view instead of a destroyed one.
		if (this.webViews[position] == null) {
			final UolWebView webView = new UolWebView(this.context);
			webView.setProgressView(this.progressView);
			this.webViews[position] = webView;
		}

		return this.webViews[position];
	}

	public Entry getInitialEntry() {
		return this.initialEntry;
	}

	public void setInitialEntry(Entry initialEntry) {
		this.initialEntry = initialEntry;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final UolWebView webView = retrieveWebView(position);
		// Adiciona o webview no container
		container.addView(webView);

		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		final UolWebView webView = (UolWebView) object;
		container.removeView(webView);
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		// Clearing the slot keeps retrieveWebView from handing back the instance that was just
		// destroyed.
		webViews[position] = null;
	}

	@Override
	public boolean isViewFromObject(View view, Object item) {
		// The pager keys each page by the web view itself, so a view matches only when it is that
		// same object.
		return item instanceof UolWebView && view == (View) item;
	}

	// irá definir o tamanho do viewPager
	@Override
	public int getCount() {
		// For example, a list adapter holding 12 entries gives 12 pages; with no list adapter
		// there is a single page for the initial entry.
		return listAdapter == null ? 1 : listAdapter.getNewsEntries().size();
	}

	/**
	 * Retorna a página corrent
	 * 
	 * @return int página atual
	 */
	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void onPageSelected(int position) {
		// mCurrentPage still holds the old page here and starts at 0; if that page's view was
		// destroyed, a new blank one is created only to be paused.
		UolWebView currentWebView = retrieveWebView(mCurrentPage);
		currentWebView.stopLoading();
		currentWebView.loadUrl("about:blank");
		currentWebView.onPause();

		// The update must come before the loads below, so getWebView, onPause and onResume then
		// act on the newly selected page.
		mCurrentPage = position;

		UolWebView webView = retrieveWebView(position);
		webView.onResume();

		// With no list adapter, setInitialEntry must have been called before the first selection,
		// or entry is null; otherwise position 3 reads getNewsEntries().get(3).
		Entry entry = listAdapter == null ? getInitialEntry() : (Entry) listAdapter.getNewsEntries().get(position);
		labelCategory.setText(Utils.getFormattedCategoryName(entry.getCategory()));
		labelCategory.setTextColor(Utils.getColorByCategory(context, entry.getCategory()));

		// Headers are built from the same URL that is loaded on the next lines.
		Map<String, String> headers = NoticiasHeaderUtils.createHeader(entry.getUrl());
		webView.setEditorial(entry.getEditorial());
		webView.loadUrl(entry.getUrl(), headers);
		smartphoneFragment.configButtonReadLater(entry, detailView);

		// The saved weather city's name goes into the page-view track together with the entry's
		// category and title.
		WeatherCity city = WeatherCity.getPrefs(context);
		NewsDetailOmnitureTrack track = new NewsDetailOmnitureTrack(entry.getCategory(), entry.getTitle(), city.name);
		UOLOmnitureManager.getInstance().sendTrack(track);

		UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, entry);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Returns the current page's view, creating an empty one if none is cached for that position.
	 */
	public UolWebView getWebView() {
		return retrieveWebView(mCurrentPage);
	}

	public void onPause() {
		retrieveWebView(mCurrentPage).onPause();
	}

	public void onResume() {
		retrieveWebView(mCurrentPage).onResume();
	}
}
