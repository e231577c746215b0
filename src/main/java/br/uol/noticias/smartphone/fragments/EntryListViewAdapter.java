/*
 * Flattens a news feed into one list whose rows are date-header strings, prebuilt views such as
 * the highlights pager, or news entries. addItems sorts the entries by publish date, then takes
 * them out of the given list in three passes (headlines, highlights, default entries); entries of
 * any other type stay in the caller's list. Entry rows are drawn by EntryHeaderViewController,
 * which is handed this adapter; onCheckedChanged expects the toggled button's tag to hold its
 * Entry and collects checked entries in selectedEntries. The order, date-header, view-type and
 * selection flags are read only when items or rows are built, so they must be set before that.
 */
package br.uol.noticias.smartphone.fragments;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.veltaren.view.PageView;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.smartphone.domain.Entry;
import br.uol.noticias.view.EntryHeaderViewController;
import br.uol.noticias.view.HighlightsViewPager;
import br.uol.xml.atom.AtomEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EntryListViewAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Rows in display order; each element is a String date header, a View added whole, or an
	 * Entry.
	 */
	private final List<Object> items;
	private final LayoutInflater inflater;
	/**
	 * Entries of the three handled types that are neither picture albums nor videos, gathered
	 * across every addItems call.
	 */
	private final List<Entry> newsEntries;
	private final List<Entry> selectedEntries;
	private final Context context;
	private EntryHeaderViewController headerViewController;
	private boolean selectionVisible;
	private EntryHeaderViewController.ViewType viewType;
	private View.OnTouchListener touchListener;
	private boolean ascendingOrder;
	private boolean showDateHeader;
	
	public EntryListViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<Object>();
		this.newsEntries = new ArrayList<Entry>();
		this.selectedEntries = new ArrayList<Entry>();
		this.headerViewController = new EntryHeaderViewController(context);
	}
	
	/**
	 * Removes matching entries from the caller's list through the iterator, so later passes see
	 * only what is left; the list must therefore support removal.
	 */
	protected List<Entry> getEntriesByType(List<Entry> entries, AtomEntry.Type type) {
		List<Entry> typedEntries = new ArrayList<Entry>();
		for (Iterator<? extends Entry> i = entries.iterator(); i.hasNext(); ) {
			Entry e = i.next();
			// get entries of the specific type
			if (type.equals(e.getType())) {
				i.remove();
				typedEntries.add(e);
				// add the news to selection
				if (!e.isPictureAlbum() && !e.isVideo()) {
					newsEntries.add(e);
				}
			}
		}
		return typedEntries;
	}
	
	/**
	 * Sorts the caller's list in place and removes every headline, highlight and default entry
	 * from it.
	 */
	public void addItems(List<Entry> entries) {
		// sort the news
		Comparator<Entry> comparator = new Comparator<Entry>() {
			public int compare(Entry object1, Entry object2) {
				Date date1 = object1.getPublishDate();
				Date date2 = object2.getPublishDate();
				// ascendingOrder is read during the sort, so setAscendingOrder must be called
				// before addItems. Entries with no publish date sort after the dated ones.
				if (date1 == null || date2 == null)
					return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
				return ascendingOrder ? date1.compareTo(date2) : date2.compareTo(date1);
			}
		};
		Collections.sort(entries, comparator);
		
		// headline news
		addHeadlineViews(entries);
		
		// highlight news
		addHighlightsView(entries);
		
		// other news
		addDefaultViews(entries, showDateHeader);
	}

	protected void addHeadlineViews(List<Entry> entries) {
		// add the headline views
		List<Entry> headlineEntries = getEntriesByType(entries, AtomEntry.Type.HEADLINE);
		for (Entry headline : headlineEntries) {
			items.add(headline);
		}
	}

	protected void addHighlightsView(List<Entry> entries) {
		// show highlights in a PageView
		List<Entry> highlightEntries = getEntriesByType(entries, AtomEntry.Type.HIGHLIGHT);
		// Adds nothing when there are no highlights; otherwise one pager view holds all of them,
		// with one indicator dot per highlight.
		if (!highlightEntries.isEmpty()) {
			Uol.log("destaques", "EntryListViewAdapter.addHighlightsView - " + highlightEntries.size());
			View highlightsPager = inflater.inflate(R.layout.highlights_pager_view, null);
			HighlightsViewPager mPager = (HighlightsViewPager) highlightsPager.findViewById(R.id.pager);
			HighlightsViewPagerAdapter mAdapter = new HighlightsViewPagerAdapter(highlightEntries);
			mPager.setAdapter(mAdapter);

			// set the PageView object
			final PageView pageView = (PageView) highlightsPager.findViewById(R.id.pageview);
			pageView.setImgOnOff(this.context, R.drawable.page_control_on, R.drawable.page_control_off);
			pageView.setPageSize(highlightEntries.size());
			// Keeps the dot indicator on the same page as the pager.
			mPager.setOnPageChangeListener(new HighlightsViewPager.OnPageChangeListener() {
				public void onPageSelected(int position) {
					pageView.setPage(position);					
				}
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
				public void onPageScrollStateChanged(int state) { }
			});
			addView(highlightsPager);
		}
	}

	/**
	 * Example: three entries whose getDate returns the same string give one header followed by the
	 * three entries, and a header already in items from an earlier call is not added again. Only
	 * the first default entry of a call keeps its sponsor flag; every later one has it cleared.
	 */
	protected void addDefaultViews(List<Entry> entries, boolean showDateHeader) {
		List<Entry> entriesOfTheDay = getEntriesByType(entries, AtomEntry.Type.DEFAULT);
		boolean first = true;
		for (Entry entry : entriesOfTheDay) {
			String header = entry.getDate();
			if (showDateHeader && !items.contains(header))
				items.add(header);
			if (entry.hasSponsor() && !first) {
				entry.setHasSponsor(false);
			}
			items.add(entry);
			first = false;
		}
	}
	
	public EntryHeaderViewController.ViewType getViewType() {
		return this.viewType;
	}
	
	public void setViewType(EntryHeaderViewController.ViewType viewType) {
		this.viewType = viewType;
	}
	
	public boolean isSelectionVisible() {
		return this.selectionVisible;
	}

	public void setSelectionVisible(boolean selectionVisible) {
		this.selectionVisible  = selectionVisible;
	}
	
	public void setTouchListener(View.OnTouchListener touchListener) {
		this.touchListener  = touchListener;
	}
	
	public void setAscendingOrder(boolean ascendingOrder) {
		this.ascendingOrder  = ascendingOrder;
	}
	
	public void setShowDateHeader(boolean showDateHeader) {
		this.showDateHeader  = showDateHeader;
	}
	
	public void addView(View view) {
		// A null view is logged and dropped, so it never becomes a row.
		if (view == null)
			Uol.warn("Tried to add a null view to the EntryListViewAdapter");
		else
			items.add(view);
	}

	public List<Entry> getNewsEntries() {
		return newsEntries;
	}
	
	public List<Entry> getSelectedEntries() {
		return selectedEntries;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two recyclable kinds, date headers (0) and entries (1); prebuilt views report
		// ITEM_VIEW_TYPE_IGNORE so the list never recycles them.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		if (item instanceof View)
			return AdapterView.ITEM_VIEW_TYPE_IGNORE;
		return item instanceof String ? 0 : 1;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		View view = null;
		if (item instanceof View) {
			view = (View) item;			
		} else if (item instanceof String) {
			// Header rows inflate a new layout on every call instead of reusing convertView.
			convertView = inflater.inflate(R.layout.entry_date, null);
			TextView dayOfWeek = (TextView) convertView;
			dayOfWeek.setText((String) item);
			view = dayOfWeek;
		} else if (item instanceof Entry) {
			Entry entry = (Entry) getItem(position);
			// convertView can only be a recycled entry row here, because headers have their own
			// view type and prebuilt views are never recycled.
			convertView = headerViewController.getView(entry, viewType, this, convertView, selectionVisible);
			convertView.setOnTouchListener(touchListener);
			view = convertView;
		} else {
			Uol.warn("Unknown item type: " + item);
		}
		return view;
	}

	/**
	 * A tagged entry is added to or removed from selectedEntries and its selected flag updated to
	 * match; a button with no tag is only logged.
	 */
	public void onCheckedChanged(CompoundButton buttonSelection, boolean isChecked) {
		Entry entry = (Entry) buttonSelection.getTag();
		if (entry == null) {
			Uol.log("Selection button clicked but no entry attached to it");
		} else {
			if (isChecked) {
				selectedEntries.add(entry);
				entry.setSelected(true);
			} else {
				selectedEntries.remove(entry);
				entry.setSelected(false);
			}
		}
	}
	
	/**
	 * Builds each highlight page with no recycled view, using the same controller, view type,
	 * selection state and touch listener as the entry rows.
	 */
	private class HighlightsViewPagerAdapter extends PagerAdapter {
		private List<Entry> highlights;

		public HighlightsViewPagerAdapter(List<Entry> highlights) {
			this.highlights = highlights;
		}

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	Entry entry = highlights.get(position);
        	View view = headerViewController.getView(entry, viewType, EntryListViewAdapter.this, null, selectionVisible);
			view.setOnTouchListener(touchListener);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object instanceof View && view == object;
        }

		@Override
		public int getCount() {
			return highlights.size();
		}
    }
}
