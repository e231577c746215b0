/*
 * Shows a photo gallery in a PageControl, one picture per page, with a caption bar for the current
 * photo. Its arguments hold either a HomeShowCaseItem or an AtomEntry. startTransaction picks the
 * source URL, and a Transaction fetches the pictures with UolService.getPictures. The
 * Transaction's updateView builds the adapter, restores the saved page and hands the same
 * PicturesWrapper to the thumbnail fragment. Each page change keeps page, the caption, the
 * Picture.selected flags and the thumbnail strip in step. The instance is retained, so restart
 * marks a recreated view that can reuse data already loaded, and tapping a photo fades the
 * activity's surrounding views out or back in.
 */
package br.uol.noticias.tablet.fragments;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.veltaren.utils.StringUtils;
import br.veltaren.view.PageControl;
import br.veltaren.view.PageControl.OnPageChangeListener;
import br.veltaren.view.PageControl.OnPageClickListener;
import br.veltaren.view.PageControl.OnPageSwipeListener;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.HomeShowCase.HomeShowCaseItem;
import br.uol.noticias.domain.PicturesWrapper;
import br.uol.noticias.domain.PicturesWrapper.Picture;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.services.readlater.UolWebView;
import br.uol.noticias.tablet.PicturesActivity;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.PictureGalleryAdapter;
import br.uol.xml.atom.AtomEntry;

import java.util.List;

/**
 * Fragment que mostra as fotos.
 * 
 */
public class PicturesFragment extends UolFragment implements OnPageChangeListener, OnPageSwipeListener {
	public static final String TAG_FRAG = "PicturesFragment";
	private PageControl pageControl;
	private TextView moreView;
	private List<Picture> pictures;
	private PicturesWrapper picturesWrapper;
	/**
	 * Set in onActivityCreated when the retained instance already holds a source. It tells the
	 * transaction code not to re-notify the thumbnails and, on the AtomEntry path, to reuse
	 * picturesWrapper instead of fetching again.
	 */
	private boolean restart;
	/**
	 * Index of the current photo. It starts from the "photoIdx" argument, then follows
	 * onPageChanged, and it survives view recreation because the instance is retained.
	 */
	private int page;
	private String moreUrl;
	private HomeShowCaseItem homeItem;
	private AtomEntry atomEntry;
	private PictureGalleryAdapter adapter;
	/**
	 * Whether the views around the photo are visible. Page taps toggle it, and onActivityCreated
	 * reapplies it with hide(0) after recreation.
	 */
	private boolean show = true;
	/**
	 * Net count of forward swipes, never allowed below 1.
	 */
	private int swipeCount;
    private UolWebView webviewPopoverMore;
    private View layoutPopoverMais, layoutPopoverPublicidade;
    private LinearLayout layoutShadow;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeping the instance across configuration changes is what lets onActivityCreated find
		// homeItem or atomEntry already set and treat the call as a restart.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pictures_fragment, container, false);
		pageControl = (PageControl) view.findViewById(R.id.pagecontrol);
		pageControl.setOnPageChangeListener(this);
		pageControl.setOnSwipeListener(this);

		// Seta a cor temporária do download
		UolApplication.getInstance().getImageDownloader().setTempColor(Color.BLACK);


		// Clicar na foto mostra/esconde a leganda
		pageControl.setOnPageClickListener(new OnPageClickListener() {
			public void onPageClicked(int pagina) {
				// Each tap flips show and runs a 600 ms fade in the matching direction.
				if (show) {
					show = false;
					hide(600);
				} else {
					show = true;
					show(600);
				}
			}
		});


        // These views belong to the activity layout, not to this fragment's view, so the activity
        // must already contain them when this view is created.
        moreView = (TextView) getActivity().findViewById(R.id.tPictureMais);

        SpannableString content = new SpannableString(moreView.getText());

        // Underlines the label's whole current text.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        moreView.setText(content);
        webviewPopoverMore = (UolWebView) getActivity().findViewById(R.id.webviewPopover);

        webviewPopoverMore.setProgressView(view.findViewById(R.id.progressWebviewPopover));


        layoutPopoverMais = getActivity().findViewById(R.id.layoutPopoverMais);
        layoutPopoverPublicidade = getActivity().findViewById(R.id.layoutPopoverPublicidade);

        // Clique no botão para fechar o popover
        getActivity().findViewById(R.id.btClosePublicidade).setOnClickListener(OnClickClosePublicidade());

        layoutShadow = (LinearLayout) getActivity().findViewById(R.id.layoutShadow);
        // Returning true consumes touches on the shadow only while the advertising popover is
        // visible, so taps can't reach the views behind it. Otherwise the touches pass through.
        layoutShadow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean show = layoutPopoverPublicidade.getVisibility() == View.VISIBLE;
                return show;
            }
        });


        // Reset on each new view, so counting starts again at 1 after recreation.
        swipeCount = 1;
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webviewPopoverMore != null) {
			webviewPopoverMore.onPause();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if (webviewPopoverMore != null) {
			webviewPopoverMore.onResume();
		}
	}


	/**
	 * Mostra os footers
	 */
	private void show(int duration) {
		FragAnimUtil.showViewFadeIn(this, R.id.tTitle, duration);
		FragAnimUtil.showActivityViewFadeIn(getActivity(), R.id.layoutBox, duration);
		FragAnimUtil.showActivityViewFadeIn(getActivity(), R.id.labelFotos, duration);
		FragAnimUtil.showActivityViewFadeIn(getActivity(), R.id.layoutAnim, duration);
		FragAnimUtil.showActivityViewFadeIn(getActivity(), R.id.btnThumb, duration);
		FragAnimUtil.showActivityViewFadeIn(getActivity(), R.id.btnThumbUltimos, duration);
		FragAnimUtil.showActivityViewFadeIn(getActivity(), R.id.layoutHeader, duration);
		FragAnimUtil.showActivityViewFadeIn(getActivity(), R.id.layoutBanner, duration);
		FragAnimUtil.showActivityViewFadeIn(getActivity(), R.id.layoutPictureGalleryThumbsFragment, duration);
	}

	/**
	 * Oculta os footers
	 */
	private void hide(int duration) {
		// Assumes the host is PicturesActivity. Its popover is closed before the views fade out.
		PicturesActivity a = (PicturesActivity) getActivity();
		a.hidePopover();

		FragAnimUtil.hideViewFadeOut(this, R.id.tTitle, duration);
		FragAnimUtil.hideActivityViewFadeOut(getActivity(), R.id.layoutBox, duration);
		FragAnimUtil.hideActivityViewFadeOut(getActivity(), R.id.labelFotos, duration);
		FragAnimUtil.hideActivityViewFadeOut(getActivity(), R.id.layoutAnim, duration);
		FragAnimUtil.hideActivityViewFadeOut(getActivity(), R.id.btnThumb, duration);
		FragAnimUtil.hideActivityViewFadeOut(getActivity(), R.id.btnThumbUltimos, duration);
		FragAnimUtil.hideActivityViewFadeOut(getActivity(), R.id.layoutHeader, duration);
		FragAnimUtil.hideActivityViewFadeOut(getActivity(), R.id.layoutBanner, duration);
		FragAnimUtil.hideActivityViewFadeOut(getActivity(), R.id.layoutPictureGalleryThumbsFragment, duration);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If either source is already set, this retained instance was loaded before, and the
		// arguments must not overwrite the current page. The views are hidden at once if they were
		// hidden before.
		if (homeItem != null || atomEntry != null) {
			// Fragment retida: os dados já foram carregados
			restart = true;
            if (!show) {
                hide(0);
            }
		}

		if (!restart) {
			// Recupera os parâmetros dos argumentos da Fragment
			homeItem = (HomeShowCaseItem) getArguments().getSerializable("HomeShowCaseItem");
			atomEntry = (AtomEntry) getArguments().getSerializable("AtomEntry");
			// Falls back to the first photo when no index was passed.
			page = getArguments().getInt("photoIdx", 0);
		}

		startTransaction();
	}

	/**
	 * Inicia as thread das cargas
	 */
	protected void startTransaction() {
		// A home item takes priority, and its infoAlbumMais becomes the "more" link, while the
		// AtomEntry path clears that link. moreView must already be set, so this may only run
		// after onCreateView.
		if (homeItem != null) {
			moreUrl = homeItem.infoAlbumMais;
			setHomeShowCaseItem(homeItem);
		} else {
			setAtomEntry(atomEntry);
		}
		// Oculta o botão "mais"
		moreView.setVisibility(View.GONE);
	}

	private void setHomeShowCaseItem(HomeShowCaseItem homeItem) {
		// Clear items
		pageControl.removeAllViews();

		setActivityText(R.id.tPictureTitle, homeItem.albumTitle);
		String url = homeItem.newsID;
		startThread(TransactionGallery(url));
	}

	/**
	 * Limpa as views
	 */
	public void clear() {
		page = 0;
		pageControl.removeAllViews();
		pageControl.setPage(0, false);
	}

	public void setAtomEntry(AtomEntry atomEntry) {
		homeItem = null;
		moreUrl = null;
		this.atomEntry = atomEntry;

		// Clear items
		pageControl.removeAllViews();

		// Atualiza a view legenda
		int idx = restart ? page : -1;
		// Without a restart the caption is blanked with -1 until the photos arrive. On a restart
		// it shows the saved page, but only if pictures is still loaded.
		updateViewLegend(idx);

		if (atomEntry != null) {
			setActivityText(R.id.tPictureTitle, atomEntry.getTitle());
			String url = atomEntry.getAlternateLink();
			UOLFabricManager.getInstance().logCrashlytics(TAG_FRAG, atomEntry.getTitle(), url);
			Transaction t = TransactionGallery(url);
			// On a restart with data already loaded, the views are rebuilt straight from the
			// cached pictures without a new fetch. setHomeShowCaseItem has no such shortcut and
			// always fetches.
			if (restart && picturesWrapper != null) {
				t.updateView();
				restart = false;
			} else {
				// Chama a thread
				startThread(t);
			}
		} else {
			// Dados em branco
			setText(R.id.tSubject, "");
			setTextColor(R.id.tSubject, Color.BLACK);
			setText(R.id.tTitle, "");
		}
	}

	private Transaction TransactionGallery(String url) {
		return new TransactionTemplate() {
			@Override
			public void execute() throws Exception {
				// Loads the gallery. A null result leaves pictures null, so updateView shows the
				// "Nenhuma foto" toast.
				picturesWrapper = UolService.getPictures(url);
				if (picturesWrapper != null) {
					pictures = picturesWrapper.pictures;
				} else {
					pictures = null;
				}
			}

			@Override
			public void updateView() {
				// Read before restart is cleared. Only a fresh load pushes data to the thumbnail
				// fragment, because a retained thumbnail fragment rebuilds itself from its own
				// cached wrapper.
				boolean fresh = !restart;
				restart = false;
				if (pictures == null || pictures.isEmpty()) {
					toast("Nenhuma foto");
					return;
				}

				// Notifica o thumb
				PicturesGalleryThumbsFragment picturesGalleryThumbsFragment = (PicturesGalleryThumbsFragment) getFragmentManager().findFragmentByTag(PicturesGalleryThumbsFragment.TAG_FRAG);
				if (picturesGalleryThumbsFragment != null && fresh) {
					picturesGalleryThumbsFragment.updateViewFromPicturesFragment(picturesWrapper, atomEntry, homeItem);
					picturesGalleryThumbsFragment.setPictureIdx(page);
				}


				// Notifica a página c/ os mesmos dados
				adapter = new PictureGalleryAdapter(getContext(), pictures, page);
				pageControl.setAdapter(adapter);

				// Atualiza a página?
				int idx = page;
				// Page 0 needs no setPage call, and an index beyond the built children falls back
				// to the first caption. For example, page 3 with 10 photos moves to the fourth
				// page and shows "4 de 10".
				if (idx > 0 && idx < pageControl.getChildCount()) {
					pageControl.setPage(idx, false);
					updateViewLegend(idx);
				} else {
                    updateViewLegend(0);
				}
			}
		};
	}

	public void updateViewLegend(int pag) {
		// A value of -1 or an unloaded list blanks all four labels, including the title. Otherwise
		// pag must be a valid index into pictures.
		if (pag == -1 || pictures == null) {
			setActivityText(R.id.tPictureTitle, "");
			setActivityText(R.id.tPictureDesc, "");
			setActivityText(R.id.tPictureSource, "");
			setActivityText(R.id.tPag, "");
			return;
		}

		Picture picture = pictures.get(pag);

		// Atualiza os textos do novo indice
		setActivityText(R.id.tPictureDesc, picture.description);
		setActivityText(R.id.tPictureSource, picture.source);
		// The counter is 1-based: pag 0 of 12 photos shows "1 de 12".
		pag++;
		int total = pictures != null ? pictures.size() : 0;
		setActivityText(R.id.tPag, String.valueOf(pag) + " de " + String.valueOf(total));
	}

	/**
	 * Evento do clique no botão "mais"
	 */
	private OnClickListener onClickMais() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popover opens only when the link is non-empty and the gallery is loaded;
				// otherwise it is closed. fixLinkTablet rewrites the link before it is loaded.
				if (StringUtils.isNotEmpty(moreUrl) && picturesWrapper != null) {
                    showPopoverMore();
					webviewPopoverMore.loadUrl(UolService.fixLinkTablet(moreUrl));
				} else {
                    hidePopoverMore();
				}
			}
		};
	}

	@Override
	public void onPageSwipe(int newPage) {
		// Compares against page, the last page recorded by onPageChanged. Moving back decrements
		// only while the count is above 1.
		if (newPage > page) {
			swipeCount++;
		} else if (swipeCount > 1) {
			swipeCount--;
		}
		Uol.log("swipeCount: " + swipeCount);
	}

	@Override
	public void onPageChanged(int newPage) {
		page = newPage;
		// The current image is requested before the caption and selection are updated, and the
		// next one only at the very end.
		adapter.downloadCurrent(pageControl, newPage);

		// Atualiza a view
		updateViewLegend(newPage);

		// Unselect
		if (pictures != null) {
			// Selection is exclusive: every flag is cleared before the current photo is marked.
			// The thumbnail fragment highlights these same Picture objects.
			for (Picture p : pictures) {
				p.selected = false;
			}
		}
		// Seleciona a foto atual
		Picture picture = pictures.get(newPage);
		picture.selected = true;
		UOLFabricManager.getInstance().logCrashlytics(TAG_FRAG, picture.description, picture.photo);

		PicturesGalleryThumbsFragment picturesGalleryThumbsFrag = (PicturesGalleryThumbsFragment) getFragmentManager().findFragmentByTag(PicturesGalleryThumbsFragment.TAG_FRAG);
		if (picturesGalleryThumbsFrag != null) {
			// Keeps the thumbnail strip on the same index when the user swipes here.
			picturesGalleryThumbsFrag.setPictureIdx(newPage);
		}

		adapter.downloadNext(pageControl, newPage);
	}

	@Override
	public void onDestroy() {
		// Restores the white placeholder colour that onCreateView set to black.
		super.onDestroy();
		// Seta a cor temporária
		UolApplication.getInstance().getImageDownloader().setTempColor(Color.WHITE);

	}

	/**
	 * Altera a página
	 */
	public void setPage(int page) {
		// Animated move, called by the thumbnail fragment when a thumbnail is clicked.
		pageControl.setPage(page, true);
	}

	@Override
	public void refresh(boolean clearCache) {
		super.refresh(clearCache);
		// Drops the cached gallery before reloading, so setAtomEntry cannot take its cached
		// shortcut and a fresh fetch runs.
		pageControl.removeAllViews();
		picturesWrapper = null;
		pictures = null;
		startTransaction();

	}


    public void showPopoverMore() {
        if (layoutPopoverMais != null) {
            layoutPopoverMais.setVisibility(View.VISIBLE);
            // The popover is made visible first, then faded from transparent to opaque over 1000
            // ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(layoutPopoverMais, "alpha", 0f, 1f);
            anim.setDuration(1000);
            anim.start();

        }
    }

    public void hidePopoverMore() {
        if (layoutPopoverMais != null) {
            layoutPopoverMais.setVisibility(View.GONE);
        }
    }

    private OnClickListener OnClickClosePublicidade() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopoverPublicidade();
            }
        };
    }

    public void hidePopoverPublicidade() {
        if (layoutPopoverPublicidade != null) {
            layoutPopoverPublicidade.setVisibility(View.GONE);
        }
    }
}
