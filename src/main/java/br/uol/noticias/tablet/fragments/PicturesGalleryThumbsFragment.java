/*
 * Shows the thumbnail strip for the gallery that PicturesFragment loaded. The strip is split into
 * pages of 8 thumbnails in portrait or 13 in landscape, with a PageView of dots. PicturesFragment
 * pushes the PicturesWrapper and its source through updateViewFromPicturesFragment, which fills
 * the header, clears the strip, rebuilds the adapter and then receives the index through
 * setPictureIdx. Clicking a thumbnail marks that Picture as selected, moves the strip to its page
 * and asks PicturesFragment to show the same photo. The instance is retained, so onActivityCreated
 * can rebuild from the cached wrapper and idx.
 */
package br.uol.noticias.tablet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.veltaren.utils.OrientationUtils;
import br.veltaren.utils.StringUtils;
import br.veltaren.view.PageControl;
import br.veltaren.view.PageView;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.domain.HomeShowCase.HomeShowCaseItem;
import br.uol.noticias.domain.PicturesWrapper;
import br.uol.noticias.domain.PicturesWrapper.Picture;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.utils.Utils;
import br.uol.noticias.utils.ViewUtils;
import br.uol.xml.atom.AtomEntry;

import java.util.List;

public class PicturesGalleryThumbsFragment extends UolFragment implements PageControl.OnPageChangeListener{
    public static final String TAG_FRAG = "PicturesGalleryThumbsFrag";
	private PicturesWrapper picturesWrapper;
	private PageControlGallery pageControl;
	private PageView pageView;
	/**
	 * Last selected photo, used to find its position again whenever the adapter is rebuilt.
	 */
	protected Picture picture;
	/**
	 * Last selected index, reapplied by onActivityCreated after recreation.
	 */
	private int idx;
	private AtomEntry atomEntry;
	private HomeShowCaseItem homeItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pictures_gallery_thumbs_fragment, container, false);
        pageControl = (PageControlGallery) view.findViewById(R.id.pagecontrol);
        pageControl.setOnPageChangeListener(this);
		pageView = (PageView) view.findViewById(R.id.pageview);
		pageView.setImgOnOff(getActivity(), R.drawable.page_control_on,R.drawable.page_control_off);

		// Seta a cor temporária do download
		UolApplication.getInstance().getImageDownloader().setTempColor(Color.BLACK);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Rebuilding needs only the gallery; the atom entry and home item may both be null,
		// matching what updateViewFromPicturesFragment was last given.
		if (picturesWrapper != null) {
			// Recupera a Fragment
			updateViewFromPicturesFragment(picturesWrapper, atomEntry, homeItem);
			setPictureIdx(idx);
		}
	}

	private int getPageLimit() {
		// Number of thumbnails per page.
		return OrientationUtils.isLandscape(getActivity()) ? 13 : 8;
	}

	private void createPageControl(List<Picture> pictures) {
		final int qtde = pictures.size();
		// Number of dots is ceil(count / limit). For example, 20 photos give 3 pages in portrait
		// (limit 8) and 2 in landscape (limit 13).
		int pageViewsSize = (int) Math.ceil((float) qtde / getPageLimit());
		pageView.setPage(0);
		pageView.setPageSize(pageViewsSize);
		pageControl.setPageLimit(getPageLimit());
		pageControl.setAdapter(new BaseAdapter() {

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return qtde;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each position gets a freshly inflated item that starts its own thumbnail
				// download.
				final Picture p = pictures.get(position);
				View view = View.inflate(getContext(), R.layout.pictures_gallery_thumbs_fragment_item, null);

				// Baixa a imagem
				ImageView img = (ImageView) view.findViewById(R.id.img);
				ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
				UolApplication.getInstance().getImageDownloader().download(p.thumb, img, progress);

				// Clique
				view.setOnClickListener(onClickPicture(view, p, position));

				// Aplica a cor quando estiver ativo
				int color = 0;
				// Selected items get a white background, and the others get colour 0, which is
				// fully transparent.
				view.findViewById(R.id.layoutImg).setBackgroundColor(!p.selected ? color : Color.WHITE);

				return view;
			}

		});

		// After a rebuild, the previously selected photo is looked up in the new list, and the
		// strip jumps to the page holding it while the dots follow.
		if (picture != null) {
			int idx = pictures.indexOf(picture);
			int page = pageControl.setPageItem(idx, false);
			pageView.setPage(page);
		}
	}

	private OnClickListener onClickPicture(final View view, final Picture p, final int idx) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights the thumbnail here first, then makes PicturesFragment animate to the
				// same photo. It assumes that fragment is attached under its tag.
				setPictureIdx(idx, p, view);

				// Atualiza a página posição
				PicturesFragment frag = (PicturesFragment) getFragmentManager().findFragmentByTag(PicturesFragment.TAG_FRAG);
				frag.setPage(idx);
			}
		};
	}

	/**
	 * Altera a imagem selecionada olhando somente o idx.
	 * 
	 * @param idx
	 */
	public void setPictureIdx(int idx) {
		// Negative indexes are ignored. The index is stored before the data check, so a call that
		// arrives before the gallery loads can still be reapplied later.
		if (idx >= 0) {
			this.idx = idx;
			View view = pageControl.getView(idx);
			if (picturesWrapper != null && picturesWrapper.pictures != null) {
				Picture p = picturesWrapper.pictures.get(idx);
				setPictureIdx(idx, p, view);
			}
		}
	}

	private void setPictureIdx(int idx, Picture p, View view) {
		this.idx = idx;
		this.picture = p;

		// Unselect
		if (picturesWrapper != null && picturesWrapper.pictures != null) {
			// Clears every flag so that only one photo is marked. PicturesFragment shares these
			// Picture objects.
			for (Picture p2 : picturesWrapper.pictures) {
				p2.selected = false;
			}
		}
		// Seta seleção
		this.picture.selected = true;

		// Fundo branco
		ViewUtils.setSelectedView(pageControl, view, R.id.layoutImg, 0, Color.WHITE);

		// Altera o page control
		int page = pageControl.setPageItem(idx, false);
		// Seta o page view
		pageView.setPage(page);
	}

	/**
	 * Chamado pela PicturesFragment.
	 */
	public void updateViewFromPicturesFragment(PicturesWrapper picturesWrapper, AtomEntry atomEntry, HomeShowCaseItem homeItem) {
		// The wrapper must be non-null because its list is read below. setAtomEntry runs
		// clear(false) before createPageControl, which removes the old items while keeping idx and
		// picture for reselection.
		this.picturesWrapper = picturesWrapper;
		// Set AtomEntry
		setAtomEntry(atomEntry, homeItem);

		List<Picture> pictures = picturesWrapper.pictures;
		// Seleciona a imagem
		createPageControl(pictures);
	}

	public void setAtomEntry(AtomEntry atomEntry, HomeShowCaseItem homeItem) {
		this.atomEntry = atomEntry;
		this.homeItem = homeItem;
		// The AtomEntry wins over the homeItem. The category text is capitalized and coloured
		// according to its category.
		if (atomEntry != null) {
			setText(R.id.tSubject, StringUtils.capitalize(atomEntry.getCategory()));
			setTextColor(R.id.tSubject, Utils.getColorByCategory(getContext(), atomEntry.getCategory()));
			setText(R.id.tTitle, atomEntry.getTitle());
		} else if (homeItem != null) {
			setText(R.id.tSubject, StringUtils.capitalize(homeItem.infoCategory));
			setTextColor(R.id.tSubject, Utils.getColorByCategory(getContext(), homeItem.infoCategory));
			setText(R.id.tTitle, homeItem.title);
		} else {
			// Dados em branco
			setText(R.id.tSubject, "");
			setTextColor(R.id.tSubject, Color.BLACK);
			setText(R.id.tTitle, "");
		}
		clear(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Seta a cor temporária
		UolApplication.getInstance().getImageDownloader().setTempColor(Color.WHITE);

	}

	@Override
	public void onPageChanged(int index) {
		// Keeps the dots in step when the user pages the strip.
		pageView.setPage(index);
	}

	public void clear(boolean limpaIndice) {
		// Does nothing before the views exist. With limpaIndice false, the remembered selection is
		// kept.
		if (pageControl != null && pageView != null) {
			if (limpaIndice) {
				idx = 0;
				picture = null;
			}
			pageControl.removeAllViews();
			pageView.setPageSize(0);
			pageView.setPage(0);
		}
	}
}
