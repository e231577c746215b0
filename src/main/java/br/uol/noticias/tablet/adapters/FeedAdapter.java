/*
 * List adapter that renders Atom feed entries into a caller-chosen row layout. Each getView fills
 * the title, optional contents and date, a category-coloured subject when enabled, and a highlight
 * for the selected entry. It then either starts an async image download into the row or collapses
 * the image area. The inflater and the shared image downloader are fetched once in the
 * constructor.
 */
package br.uol.noticias.tablet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.veltaren.utils.ColorUtils;
import br.veltaren.utils.ImageDownloaderTask;
import br.veltaren.utils.StringUtils;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.utils.Utils;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomUolImage;

import java.util.List;

public class FeedAdapter extends BaseAdapter {

	private final List<AtomEntry> entries;
	private LayoutInflater inflater;
	private ImageDownloaderTask imageLoader;
	/**
	 * Row layout resource; it must contain tTitle, tSubject, img, progress, layoutImg and
	 * layoutItem, while tContents, tData and layoutNewsContents may be absent.
	 */
	private int layout;
	private final boolean showSubEditoria;

	public FeedAdapter(Context context, List<AtomEntry> entries, int layout) {
		// Subject line shown by default.
		this(context, entries, layout, true);
	}
	
	public FeedAdapter(Context context, List<AtomEntry> entries, int layout, boolean showSubEditoria) {
		this.entries = entries;
		this.layout = layout;
		this.showSubEditoria = showSubEditoria;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = UolApplication.getInstance().getImageDownloader();
	}

	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a position.
		return entries != null ? entries.size() : 0;
	}

	public Object getItem(int position) {
		return entries != null ? entries.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		// The view passed in is ignored and a new row is inflated on every call, so nothing
		// carries over from a previously shown entry.
		view = inflater.inflate(layout, null);
		view.setTag(holder);

		holder.tSubject = (TextView) view.findViewById(R.id.tSubject);
		holder.tContents = (TextView) view.findViewById(R.id.tContents);
		holder.tTitle = (TextView) view.findViewById(R.id.tTitle);
		holder.tData = (TextView) view.findViewById(R.id.tData);
		holder.img = (ImageView) view.findViewById(R.id.img);
		holder.progress = (ProgressBar) view.findViewById(R.id.progress);

		holder.layout = (LinearLayout) view.findViewById(R.id.layoutNewsContents);
		holder.layoutImg = (FrameLayout) view.findViewById(R.id.layoutImg);
		holder.layoutItem = (ViewGroup) view.findViewById(R.id.layoutItem);

		AtomEntry e = entries.get(position);

		// Deixa o layout no estado padrão sem o item selecionado (gray_item_news_selected)
		holder.layoutItem.setBackgroundDrawable(null);

		if (e.isSelected()) {
			// TROCA DA COR DO ITEM NOTICIA ao ser selecionado.
			holder.layoutItem.setBackgroundColor(ColorUtils.getColor(view.getContext(), R.color.gray_item_news_selected));
		}
		
		String title = e.getTitle();
		String desc = e.getContent();
		holder.tTitle.setText(title);
		if (holder.tContents != null) {
			holder.tContents.setText(desc);
			holder.tContents.setVisibility(View.VISIBLE);
		}
		if (holder.tData != null) {
			holder.tData.setText(e.getDateString());
		}
		if (showSubEditoria) {
			holder.tSubject.setTextColor(Utils.getColorByCategory(view.getContext(), e.getCategory()));
			holder.tSubject.setText(e.getSubject());
			holder.tSubject.setVisibility(View.VISIBLE);
		} else {
			holder.tSubject.setVisibility(View.GONE);
		}

		final ProgressBar progress = holder.progress;
		final ImageView imgView = holder.img;
		final AtomUolImage uolImage = e.getUolImage();
		// With no image object at all, the image views keep the visibility from the inflated
		// layout.
		if (uolImage != null) {
			String urlImg = uolImage.getSrc();
			imgView.setVisibility(ImageView.VISIBLE);
			holder.layoutImg.setVisibility(FrameLayout.VISIBLE);
			if (StringUtils.isNotEmpty(urlImg)) {
				// The download runs asynchronously with the progress bar; while a picture is shown
				// the text summary is hidden, so a row shows either the image or the text.
				imageLoader.download(urlImg, imgView, progress);
				if (holder.tContents != null) {
					holder.tContents.setVisibility(ImageView.GONE);
				}
			} else {
				// Esconde imagem
				imgView.setVisibility(ImageView.GONE);
				holder.layoutImg.setVisibility(FrameLayout.GONE);
				if(holder.layout != null){
					// Padding is zeroed so the text takes the space of the hidden image.
					holder.layout.setPadding(0, 0, 0, 0);
				}
			}
		}
		return view;
	}

	static class ViewHolder {
		TextView tSubject;
		TextView tTitle;
		TextView tContents;
		TextView tData;
		ImageView img;
		ProgressBar progress;

		LinearLayout layout;
		FrameLayout layoutImg;
		ViewGroup layoutItem;
	}
}
