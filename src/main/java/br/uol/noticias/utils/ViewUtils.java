/*
 * Builds list and pager item views for news entries, videos and movies. Each builder inflates a
 * layout, fills its text fields and hands image URLs to the application's shared image downloader
 * along with the ImageView and ProgressBar it should update. The news wrappers delegate to
 * getFeedView and then hide the subject, and the video wrappers delegate to getVideoView with
 * different layouts. Colors and category names come from Utils. setSelectedView works on an
 * already built PageControl: it resets every item's background, then highlights one.
 */
package br.uol.noticias.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.veltaren.utils.ColorUtils;
import br.veltaren.view.PageControl;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.domain.Cinema;
import br.uol.noticias.domain.Video;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomUolImage;

public class ViewUtils {

	// View Item de notícia
	public static View getFeedView(Context context, AtomEntry itemFeed, int layoutResId) {
		return getFeedView(context, itemFeed, layoutResId, null);
	}

	public static View getFeedView(Context context, AtomEntry itemFeed, int layoutResId, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The parent only supplies layout params, since attachToRoot is false, and the caller
		// still has to add the view itself. Optional widgets below are null-checked so that one
		// builder serves several layouts, but tTitle is used directly, so every layout passed in
		// must contain it.
		View layout = inflater.inflate(layoutResId, parent, false);

		// Referências
		TextView tSubject = (TextView) layout.findViewById(R.id.tSubject);
		TextView tTitle = (TextView) layout.findViewById(R.id.tTitle);
		TextView tContents = (TextView) layout.findViewById(R.id.tContents);
		TextView tData = (TextView) layout.findViewById(R.id.tData);
		TextView tPublishedDate = (TextView) layout.findViewById(R.id.tPublishedDate);
		ImageView img = (ImageView) layout.findViewById(R.id.img);
		ImageView imgLinha = (ImageView) layout.findViewById(R.id.imgLinha);
		ProgressBar progress = (ProgressBar) layout.findViewById(R.id.progress);

		// Titulo
		tTitle.setText(itemFeed.getTitle());

		// Subject
		if (tSubject != null) {
			tSubject.setTextColor(Utils.getColorByCategory(context, itemFeed.getCategory()));
			tSubject.setText(itemFeed.getSubject());
		}

		// Data formatada
		if (tData != null) {
			tData.setText(itemFeed.getDateString());
		}

		// Data de publicação
		if (tPublishedDate != null) {
			tPublishedDate.setVisibility(View.VISIBLE);
			tPublishedDate.setText(" ");
		}

		// The image outcome drives what follows. With a downloadable image, the summary text and
		// the divider line are hidden. Without one, or with no image element at all, both are
		// shown.
		boolean hasImage = setImage(itemFeed, img, progress);

		// Conteúdo
		if (tContents != null) {
			tContents.setText(itemFeed.getContent());
			tContents.setVisibility(hasImage ? View.GONE : View.VISIBLE);
		}

		if (imgLinha != null) {
			imgLinha.setVisibility(hasImage ? View.GONE : View.VISIBLE);
		}

		return layout;
	}

	// Coloca a imagem do feed item na view
	public static boolean setImage(AtomEntry itemFeed, ImageView img, ProgressBar progress) {

		boolean hasImage = false;

		// There are three cases. With no image element, img and progress are left untouched and
		// false is returned. With an element whose image is unavailable, both views are hidden and
		// false is returned, so that layout must contain img and progress. With an available
		// image, its src is handed to the shared downloader and true is returned.
		AtomUolImage uolImg = itemFeed.getUolImage();
		if (uolImg != null) {
			if (uolImg.isImageAvailable()) {
				// Baixa a imagem
				String urlImg = uolImg.getSrc();
				UolApplication.getInstance().getImageDownloader().download(urlImg, img, progress);
				hasImage = true;
			} else {
				// Sem imagens (na lista)
				img.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
			}
		}

		return hasImage;
	}

	// View Item do pager de notícias
	public static View getNewsPagerFeedView(Context context, AtomEntry itemFeed) {

		// Retorna a view do Feed item padrão
		View view = getFeedView(context, itemFeed, R.layout.news_pager_item);
		// news_pager_item must contain tSubject, because it is hidden without a null check. Its
		// color and text were already set by getFeedView.
		TextView tSubject = (TextView) view.findViewById(R.id.tSubject);

		// Oculta o subject
		tSubject.setVisibility(View.GONE);

		return view;
	}

	// Retorna a view na aba de noticias
	public static View getNewsListPageControlView(Context context, AtomEntry item, ViewGroup parent) {

		// Retorna a view do Feed item padrão
		View view = getFeedView(context, item, R.layout.news_list_item, parent);
		// news_list_item must contain tSubject for the same reason.
		TextView tSubject = (TextView) view.findViewById(R.id.tSubject);

		// Oculta o subject
		tSubject.setVisibility(View.GONE);

		View layoutItem = view.findViewById(R.id.layoutItem);
		if (layoutItem != null) {
			// The layout's own background is cleared first, so unselected entries end up with no
			// background and only the selected entry gets the gray highlight.
			layoutItem.setBackgroundDrawable(null);
			if (item.isSelected()) {
				layoutItem.setBackgroundColor(ColorUtils.getColor(view.getContext(), R.color.gray_item_news_selected));
			}
		}
		return view;
	}

	// Retorna a view na aba de vídeo
	public static View getVideoListPageControlView(Context context, Video item, ViewGroup parent) {
		View view = getVideoView(context, parent, item, R.layout.video_list_pager_item, false);
		return view;
	}

	// Retorna a view do Pager de vídeos
	public static View getVideoPagerView(Context context, Video item, ViewGroup parent) {
		return getVideoView(context, parent, item, R.layout.feed_item, false);
	}

	// Retorna a view da lista de vídeos
	public static View getVideoListView(Context context, Video item, ViewGroup parent) {
		View view = getVideoView(context, parent, item, R.layout.video_list_item, false);
		return view;
	}

	// View Item de vídeos
	private static View getVideoView(Context context, ViewGroup parent, Video video, int layoutResId, boolean addSpaceInTitle) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(layoutResId, parent, false);

		// Referências
		TextView tData = (TextView) layout.findViewById(R.id.tData);
		TextView tSubject = (TextView) layout.findViewById(R.id.tSubject);
		TextView tTitle = (TextView) layout.findViewById(R.id.tTitle);
		TextView tContents = (TextView) layout.findViewById(R.id.tContents);
		TextView tDuration = (TextView) layout.findViewById(R.id.tDuration);
		TextView tPublishedDate = (TextView) layout.findViewById(R.id.tPublishedDate);
		ImageView img = (ImageView) layout.findViewById(R.id.img);
		ImageView imgLinha = (ImageView) layout.findViewById(R.id.imgLinha);
		ProgressBar progress = (ProgressBar) layout.findViewById(R.id.progress);

		// Data
		if (tData != null) {
			tData.setText(video.getPublishedDateString());
		}

		// Data de publicação
		if (tPublishedDate != null) {
			tPublishedDate.setVisibility(View.VISIBLE);
			tPublishedDate.setText(video.getPublishedDateString());
		}

		if (tSubject != null) {
			// The subject shows the category as a formatted name from Utils, in that category's
			// color. Both date fields above show the same published date.
			tSubject.setTextColor(Utils.getColorByCategory(context, video.category));
			tSubject.setText(Utils.getFormattedCategoryName(video.category));
		}
		if (tTitle != null) {
			if (addSpaceInTitle) {
				// Adiciona o espaço na view
				tTitle.setText(video.getTitleEspace());
			} else {
				tTitle.setText(video.title);
			}
		}

		// Imagem
		UolApplication.getInstance().getImageDownloader().download(video.thumb, img, progress);
		// Video thumbnails are requested without an availability check, so the divider and summary
		// are always hidden and the duration is always shown.
		if (imgLinha != null) {
			imgLinha.setVisibility(View.GONE);
		}
		if (tContents != null) {
			tContents.setVisibility(View.GONE);
		}
		if (tDuration != null) {
			tDuration.setVisibility(View.VISIBLE);
			tDuration.setText(video.getDurationString());
		}

		// Deixa o background do item de acordo com o estado selected
		View layoutItem = layout.findViewById(R.id.layoutItem);
		if (layoutItem != null) {
			// Follows the same selection rule as the news list: the declared background is
			// dropped, and only a selected video gets the gray color.
			layoutItem.setBackgroundDrawable(null);
			if (video.selected) {
				layoutItem.setBackgroundColor(ColorUtils.getColor(layout.getContext(), R.color.gray_item_news_selected));
			}
		}

		return layout;
	}

	// View do item de cinema
	public static View getMovieView(Context context, Cinema.Movie movie, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a root, so the returned view carries no layout params until a container
		// adds it.
		View layout = inflater.inflate(R.layout.cinema_item, null);

		TextView text = (TextView) layout.findViewById(R.id.text);
		ImageView img = (ImageView) layout.findViewById(R.id.img);
		ProgressBar progress = (ProgressBar) layout.findViewById(R.id.progress);

		// Título e imagem do filme
		text.setText(movie.title);
		UolApplication.getInstance().getImageDownloader().download(movie.thumb, img, progress);

		return layout;
	}

	/** Coloca ou remove o background da view selecionada do PageControl **/
	public static void setSelectedView(PageControl pagerControl, View itemSelected, int layoutResId, int colorBackground, int colorBackgroundSelected) {

		// Deixa o background de todas as views sem seleção
		final int lineCount = pagerControl.getChildCount();
		for (int i = 0; i < lineCount; i++) {
			LinearLayout line = (LinearLayout) pagerControl.getChildAt(i);

			// Recupera cada uma line
			final int countItens = line.getChildCount();
			for (int j = 0; j < countItens; j++) {
				View v = line.getChildAt(j);
				View layout = v.findViewById(layoutResId);
				// Items that lack a view with layoutResId are skipped rather than failing.
				if (layout != null) {
					layout.setBackgroundColor(colorBackground);
				}
			}
		}

		// Coloca o background na view selecionada
		if (itemSelected != null) {
			// This runs after the reset, so the highlight is not overwritten when itemSelected is
			// one of the items just cleared. A null itemSelected leaves every item in the normal
			// color.
			View vSelected = itemSelected.findViewById(layoutResId);
			if (vSelected != null) {
				vSelected.setBackgroundColor(colorBackgroundSelected);
			}
		}
	}
}
