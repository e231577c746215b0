/*
 * List adapter that groups Atom feed entries under day headers. The constructor copies the
 * entries, sorts them newest month first and flattens them into one list where a dd/MM String
 * comes before each run of same-day entries. getItemViewType tells headers from entries by their
 * Java type, and getView inflates or recycles a view for each type. Feed rows show the title, a
 * category-coloured subject, optional contents and either a downloaded picture or the text.
 */
package br.uol.noticias.tablet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.veltaren.utils.DateUtils;
import br.veltaren.utils.ImageDownloaderTask;
import br.veltaren.utils.StringUtils;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.utils.Utils;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomUolImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FeedHeaderAdapter extends BaseAdapter {

	/**
	 * Mixed list of String headers and AtomEntry rows, built once; getItemViewType relies on
	 * headers being the only Strings.
	 */
	private final List<Object> items;
	private ImageDownloaderTask imageLoader;
	private int layout;
	private LayoutInflater inflater;

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_FEED = 1;

	public FeedHeaderAdapter(Context context, List<AtomEntry> entries, int layout) {
		this.layout = layout;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = UolApplication.getInstance().getImageDownloader();

		// Sorted as a copy so the caller's list keeps its order.
		List<AtomEntry> entriesList = new ArrayList<AtomEntry>(entries);
		Collections.sort(entriesList, new Comparator<AtomEntry>() {
			public int compare(AtomEntry lhs, AtomEntry rhs) {
				// Only year and month are compared, in descending order; Collections.sort is
				// stable, so entries within one month keep their input order and may interleave
				// days.
				return rhs.getPublishedYearMonth().compareTo(lhs.getPublishedYearMonth());
			}
		});

		items = new ArrayList<Object>();
		String lastHeader = null;
		// Example: entries dated 05/03, 05/03, 04/03 give items [05/03, e1, e2, 04/03, e3]; the
		// same dd/MM can head more than one group when equal days are not adjacent.
		for (AtomEntry entry : entriesList) {
			// Cabecalho
			Date published = entry.getPublished();
			String dateHeader = "";
			// Entries without a published date share a blank header.
			if (published != null) {
				dateHeader = DateUtils.toString(published, "dd/MM");
			}

			// A header is added whenever the dd/MM differs from the previous entry's. Every entry
			// goes under the last header added before it.
			if (!dateHeader.equals(lastHeader)) {
				// Adiciona o cabecalho
				items.add(dateHeader);
				lastHeader = dateHeader;
			}

			// Adiciona o item do feed
			items.add(entry);
		}
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public int getViewTypeCount() {
		// Declaring two types makes ListView pass getView only recycled views of the matching
		// kind, so the tag casts in getHeaderView and getFeedView hold.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Object o = getItem(position);
		return o instanceof String ? TYPE_HEADER : TYPE_FEED;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		return getItemViewType(position) == TYPE_HEADER ? getHeaderView(position, view) : getFeedView(position, view);
	}

	private View getHeaderView(int position, View view) {

		ViewHolderHeader holder = null;
		if (view == null) {
			holder = new ViewHolderHeader();
			view = inflater.inflate(R.layout.feed_item_header, null);
			view.setTag(holder);
			holder.textHeader = (TextView) view.findViewById(R.id.text);
		} else {
			// A reused view carries its holder in the tag, so findViewById runs only when a view
			// is inflated.
			holder = (ViewHolderHeader) view.getTag();
		}

		String header = (String) items.get(position);
		holder.textHeader.setText(header);
		return view;
	}

	public View getFeedView(int position, View view) {

		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(layout, null);
			view.setTag(holder);
			holder.tSubject = (TextView) view.findViewById(R.id.tSubject);
			holder.tContents = (TextView) view.findViewById(R.id.tContents);
			holder.tTitle = (TextView) view.findViewById(R.id.tTitle);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.progress = (ProgressBar) view.findViewById(R.id.progress);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		AtomEntry e = (AtomEntry) items.get(position);
		holder.tTitle.setText(e.getTitle());
		holder.tSubject.setTextColor(Utils.getColorByCategory(view.getContext(), e.getCategory()));
		holder.tSubject.setText(e.getSubject());
		if (holder.tContents != null) {
			holder.tContents.setText(e.getContent());
		}
		final ProgressBar progress = holder.progress;
		final ImageView imgView = holder.img;
		final AtomUolImage uolImage = e.getUolImage();
		String urlImg = uolImage.getSrc();
		imgView.setVisibility(ImageView.VISIBLE);
		// Both branches set tContents visibility explicitly because a recycled row may still carry
		// the previous entry's state.
		if (StringUtils.isNotEmpty(urlImg)) {
			imageLoader.download(urlImg, imgView, progress);
			if (holder.tContents != null) {
				holder.tContents.setVisibility(ImageView.GONE);
			}
		} else {
			imgView.setVisibility(ImageView.GONE);
			if (holder.tContents != null) {
				holder.tContents.setVisibility(ImageView.VISIBLE);
			}
		}
		return view;
	}

	static class ViewHolderHeader {
		TextView textHeader;
	}

	static class ViewHolder {
		TextView tSubject;
		TextView tTitle;
		public TextView tContents;
		ImageView img;
		ProgressBar progress;
	}
}
