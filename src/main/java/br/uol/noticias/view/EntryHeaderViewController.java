/*
 * Binds one news entry to a list row: getView reuses or inflates the row, looks up its child views
 * into fields, then picks a big or small thumbnail, an optional type icon and a title layout from
 * the entry and the ViewType flags. Thumbnails download through the application's shared
 * ImageDownloaderTask, which receives each image view together with its progress bar. The
 * child-view fields are overwritten on every call, so they only refer to the row bound last.
 */
package br.uol.noticias.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.veltaren.utils.ImageDownloaderTask;
import br.veltaren.utils.StringUtils;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.smartphone.domain.Entry;
import br.uol.noticias.utils.Utils;
import br.uol.xml.atom.AtomEntry;

public class EntryHeaderViewController {
	private final Context context;
	private View entryBigPictureHolder;
	private ImageView entryBigPicture;
	private ProgressBar entryBigPictureProgress;
	private View entryPictureHolder;
	private ImageView entryPicture;
	private ProgressBar entryPictureProgress;
	private TextView entryTime;
	private TextView entryCategory;
	private TextView entryTitle;
	private TextView entrySubtitle;
	private ToggleButton buttonSelection;
	private final ImageDownloaderTask imageDownloader;
	private View lineNews;
	private View marginSpacing;
	private SponsorBannerView sponsorBannerView;

	/**
	 * Per-list display flags. The constructor takes them in the order time, category, icon,
	 * one-line title, which differs from the field order. EDITORIAL_HIGHLIGHTS(false, true, true,
	 * true) hides the time and enables both the icon and the one-line title, and it is the only
	 * constant with either of those two set.
	 */
	public enum ViewType {
		EDITORIAL_HIGHLIGHTS(false, true, true, true),
		EDITORIAL_DEFAULT(true, false, false, false),
		ALBUM_PICTURE(true, true, false, false),
		VIDEO(true, true,  false, false),
		READ_LATER(true, false,  false, false);

		private final boolean oneLineTitleEnabled;
		private final boolean timeVisible;
		private final boolean categoryVisible;
		private final boolean iconVisible;

		ViewType(boolean timeVisible, boolean categoryVisible, boolean iconVisible, boolean oneLineTitleEnabled) {
			this.timeVisible = timeVisible;
			this.categoryVisible = categoryVisible;
			this.iconVisible = iconVisible;
			this.oneLineTitleEnabled = oneLineTitleEnabled;
		}
	}

	public EntryHeaderViewController(Context context) {
		this.context = context;
		this.imageDownloader = UolApplication.getInstance().getImageDownloader();
	}

	public View getView(Entry entry, ViewType type, OnCheckedChangeListener listener, View convertView, boolean isSelectableMode) {
		View result = convertView;
		// A recycled view is reused only when its id is R.id.entryContent; any other view passed
		// in is dropped and a fresh entry_header is inflated.
		if (result == null || result.getId() != R.id.entryContent) {
			result = LayoutInflater.from(context).inflate(R.layout.entry_header, null);
		}
		// The row's tag carries the entry, so handlers on the row can recover what it shows.
		result.setTag(entry);

		entryBigPictureHolder = (View) result.findViewById(R.id.entryBigPictureHolder);
		entryBigPicture = (ImageView) result.findViewById(R.id.entryBigPicture);
		entryBigPictureProgress = (ProgressBar) result.findViewById(R.id.entryBigPictureProgress);
		entryPictureHolder = (View) result.findViewById(R.id.entryPictureHolder);
		entryPicture = (ImageView) result.findViewById(R.id.entryPicture);
		entryPictureProgress = (ProgressBar) result.findViewById(R.id.entryPictureProgress);
		entryTime = (TextView) result.findViewById(R.id.entryTime);
		entryCategory = (TextView) result.findViewById(R.id.entryCategory);
		entryTitle = (TextView) result.findViewById(R.id.entryTitle);
		entrySubtitle = (TextView) result.findViewById(R.id.entrySubtitle);
		buttonSelection = (ToggleButton) result.findViewById(R.id.entrySelection);
		lineNews = result.findViewById(R.id.lineNews);
		sponsorBannerView = (SponsorBannerView) result.findViewById(R.id.entryAds);
		marginSpacing = (View) result.findViewById(R.id.entryMarginSpacing);

		boolean hasThumb = false;
		// A HIGHLIGHT entry with a thumbnail URL uses the big picture and hides the separator
		// line. A non-highlight entry with a URL uses the small picture below, and with no URL
		// neither picture shows. Either picture sets hasThumb, which later picks the title style.
		boolean hasThumbSelected = AtomEntry.Type.HIGHLIGHT.equals(entry.getType()) &&
			!StringUtils.isEmpty(entry.getThumbUrl());
		if (hasThumbSelected) {
			entryBigPictureHolder.setVisibility(View.VISIBLE);
			imageDownloader.download(entry.getThumbUrl(), entryBigPicture, entryBigPictureProgress);
			lineNews.setVisibility(View.GONE);
			hasThumb = true;			
		} else {
			entryBigPictureHolder.setVisibility(View.GONE);	
			lineNews.setVisibility(View.VISIBLE);
		}

		boolean showPicture = !AtomEntry.Type.HIGHLIGHT.equals(entry.getType()) && !StringUtils.isEmpty(entry.getThumbUrl());
		if (showPicture) {
			entryPictureHolder.setVisibility(View.VISIBLE);	
			imageDownloader.download(entry.getThumbUrl(), entryPicture, entryPictureProgress);
			hasThumb = true;			
		} else {
			entryPictureHolder.setVisibility(View.GONE);						
		}

		// Zero means no icon. An album is checked before a video, so an entry that is both gets
		// the photo icon.
		int iconRes = 0;
		if (type.iconVisible) {
			if (entry.isPictureAlbum()) {
				iconRes = R.drawable.icone_foto;
			} else if (entry.isVideo()) {
				iconRes = R.drawable.icone_video;
			}
		}

		if (type.oneLineTitleEnabled) {
			entryTime.setVisibility(View.GONE);	
			entryCategory.setVisibility(View.GONE);	

			// spanCursor marks where the next segment starts, so each style span covers only its
			// own text. For example, with an icon and subcategory "Brasil", "[icon]" spans 0–6,
			// "Brasil " spans 6–13 with the category style, and the title starts at 13.
			int spanCursor = 0;
			SpannableStringBuilder ssb = new SpannableStringBuilder();

			if (iconRes != 0) {
				// The placeholder text is covered by a FixImageSpan built from the icon drawable.
				ssb.append("[icon]");
				ssb.setSpan(new FixImageSpan(context, iconRes), spanCursor, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanCursor = ssb.length();
			}

			// A sponsored entry with a small picture shows the ad banner and drops the margin
			// spacer instead of the subcategory prefix. Otherwise the banner is hidden and the
			// subcategory, in the category's style and followed by a space, leads the title.
			if(entry.hasSponsor() && showPicture) {
				marginSpacing.setVisibility(View.GONE);	
				sponsorBannerView.setVisibility(View.VISIBLE);
				sponsorBannerView.refresh();
			} else {
				sponsorBannerView.setVisibility(View.GONE);	
				marginSpacing.setVisibility(View.VISIBLE);	
				String sub = entry.getSubCategory();
				ssb.append(sub);
				ssb.append(" ");
				int categoryColorId = Utils.getStyleByCategory(context, entry.getCategory());
				TextAppearanceSpan categorySpan = new TextAppearanceSpan(context, categoryColorId);
				ssb.setSpan(categorySpan, spanCursor, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);				
			}
			spanCursor = ssb.length();
			String title = entry.getTitle();
			ssb.append(title);
			TextAppearanceSpan titleSpan = new TextAppearanceSpan(context, R.style.entry_title);
			ssb.setSpan(titleSpan, spanCursor, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);				
			spanCursor = ssb.length();


			entryTitle.setText(ssb);			

		} else {
			if(type.timeVisible) {
				entryTime.setText(entry.getTime());
			} else {
				entryTime.setVisibility(View.GONE);	
			}

			if(type.categoryVisible) {
				entryCategory.setText(Utils.getFormattedCategoryName(entry.getCategory()));
				entryCategory.setTextColor(Utils.getColorByCategory(context, entry.getCategory()));
			}else {
				entryCategory.setVisibility(View.GONE);	
			}


			// This placeholder has a trailing space so the title does not touch the icon, and the
			// image span covers that space as well.
			if (iconRes != 0) {
				SpannableStringBuilder ssb = new SpannableStringBuilder("[icon] ");
				ssb.setSpan(new FixImageSpan(context, iconRes), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(entry.getTitle());
				entryTitle.setText(ssb);
			} else {
				entryTitle.setText(entry.getTitle());
			}

			// setTextAppearance restyles the whole title: rows with either picture use
			// entry_title, rows without one use entry_highlights_title.
			if (hasThumb) {
				entryTitle.setTextAppearance(context, R.style.entry_title);
			} else {
				entryTitle.setTextAppearance(context, R.style.entry_highlights_title);
			}
		}

		String subtitle = entry.getSubtitle();
		// Only null hides the subtitle; an empty string leaves an empty visible line.
		if (subtitle == null) {
			entrySubtitle.setVisibility(View.GONE);	
		} else {
			entrySubtitle.setText(subtitle);
			entrySubtitle.setVisibility(View.VISIBLE);	
		}

		// The tag and listener are set before setChecked. If a recycled button's old state differs
		// from entry.isSelected(), the listener fires during binding and already sees this entry
		// in the tag.
		buttonSelection.setTag(entry);
		buttonSelection.setVisibility(isSelectableMode ? View.VISIBLE : View.GONE);
		buttonSelection.setOnCheckedChangeListener(listener);
		buttonSelection.setChecked(entry.isSelected());
		return result;
	}

}
