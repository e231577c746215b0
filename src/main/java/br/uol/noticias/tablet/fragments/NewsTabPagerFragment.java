/*
 * Shows a tablet news tab as a paged strip of feed entries, with a topic fragment beside it that
 * depends on the selected tab. A Transaction fetches the feed for tabId, and its updateView builds
 * the pager through createPageControl. The fields feed, page and tabId are shared between the
 * fetch, the adapter, the click handlers and the saved state. The current page is kept in sync in
 * both directions between PageControlGallery and the PageView indicator.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.veltaren.utils.BrowserUtils;
import br.veltaren.utils.OrientationUtils;
import br.veltaren.utils.PaddingUtils;
import br.veltaren.view.PageControl;
import br.veltaren.view.PageView;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolService;
import br.uol.noticias.tablet.NewsOnlineActivity;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.utils.ViewUtils;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomFeed;

import java.util.ArrayList;
import java.util.List;

public class NewsTabPagerFragment extends UolFragment implements PageControl.OnPageChangeListener {

	public static final String TAG_FRAG = "newsTabPagerFrag";
	
	private PageControlGallery pageControl;
	private PageView pageView;
	/**
	 * Index of the current page, updated by onPageChanged and clamped by createPageControl.
	 */
	private int page;
	private AtomFeed feed;
	private int tabId = R.id.tabTodas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.news_tab_pager_fragment, container, false);
		pageControl = (PageControlGallery) view.findViewById(R.id.pagecontrol);
		pageControl.setOnPageChangeListener(this);
		pageView = (PageView) view.findViewById(R.id.pageview);
		pageView.setImgOnOff(getActivity(), R.drawable.page_control_on, R.drawable.page_control_off);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both values come back only on recreation; on a first start there is no feed and the
		// default tab is used.
		feed = savedInstanceState != null ? (AtomFeed) savedInstanceState.getSerializable("feed") : null;
		tabId = savedInstanceState != null ? savedInstanceState.getInt("tabId") : R.id.tabTodas;

		// Carrega o feed por tab
		Transaction t = TransactionNews();
		// Reading page in the else branch is sound because a non-null feed implies a saved bundle
		// that also holds page. Page is set before updateView, so createPageControl reopens on the
		// same page.
		if (feed == null) {
			boolean ok = startThread(t);
			if (ok) {
				showDetails();
			}
		} else {
			page = savedInstanceState.getInt("page");
			t.updateView();
		}
	}
	
	private Transaction TransactionNews() {
		// execute loads the feed for the tabId current at run time, and updateView rebuilds the
		// pager from it.
		return new TransactionTemplate() {
			public void execute() throws Exception {
				feed = UolService.getNoticiasByTab(tabId);
			}
			public void updateView() {
				createPageControl();
			}
		};
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// page is saved only with the feed, so the restore branch can read page
		// whenever a feed came back.
		outState.putInt("tabId", tabId);
		if (feed != null) {
			outState.putSerializable("feed", feed);
			outState.putInt("page", page);
		}
	}

	public void showDetails() {
		// Mostra o fragment do modulo tematico da tab atual em um container dentro do layout atual.
		
		switch (tabId) {
		case R.id.tabTodas:
			getFragmentManager().beginTransaction().replace(R.id.layoutFragModuloTematico, new EconomyShowcaseFragment(),"EconomyShowcaseFrag").commit();			
			break;
		case R.id.tabNoticias:
			getFragmentManager().beginTransaction().replace(R.id.layoutFragModuloTematico, new MegaSenaFragment(), "megaSenaFrag").commit();
			break;
		case R.id.tabEsporte:
			getFragmentManager().beginTransaction().replace(R.id.layoutFragModuloTematico, new TeamsFragment(), "teamsFrag").commit();
			break;
		case R.id.tabEntretenimento:
			getFragmentManager().beginTransaction().replace(R.id.layoutFragModuloTematico, new CinemaFragment(), "cinemaFrag").commit();
			break;
		case R.id.tabEstiloDeVida:
			getFragmentManager().beginTransaction().replace(R.id.layoutFragModuloTematico, new HoroscopeFragment(), "horoscopeFrag").commit();
			break;
		}
	}
	
	public void createPageControl() {
		// Cria os itens que serão exibidos no page control.
		final List<AtomEntry> entries = feed.getEntries();
		final int qtde = entries.size();
		final int pageLimit = getPageLimit();
		// Rounds up so a partial last page still counts; for example, 10 entries at 4 per page
		// gives ceil(2.5) = 3 pages, and an empty feed gives 0.
		int pageViewsSize = (int) Math.ceil((float) qtde / pageLimit);
		pageView.setPageSize(pageViewsSize);
		pageControl.setPageLimit(pageLimit);
		pageControl.setAdapter(new BaseAdapter() {
			
			public Object getItem(int position) {
				return null;
			}
			
			public long getItemId(int pos) {
				return pos;
			}
			
			public int getCount() {
				return qtde;
			}
			
			public View getView(int pos, View cache, ViewGroup group) {
				AtomEntry e = entries.get(pos);
				View view;
				boolean ads = e instanceof UolAdvertisingAtomEntry;
				if (ads) {
					UolAdvertisingAtomEntry uolAds = (UolAdvertisingAtomEntry) e;
					// Advertising entries get a fixed download layout chosen by isUolCotacoes, and
					// all other entries get the standard news view.
					view = View.inflate(getActivity(),uolAds.isUolCotacoes()?R.layout.news_ads_download_uol_cotacoes:R.layout.news_ads_download_placar_uol, null);
				} else {
					view = ViewUtils.getNewsPagerFeedView(getActivity(), e);
				}
						
				// The first item of each page loses its left padding; with 4 per page these are
				// positions 0, 4 and 8.
				boolean paddingZero = pos == 0 || pos % pageLimit == 0;
				if (paddingZero) {
					PaddingUtils.setPaddingLeft(view, 0);
				}
				view.setOnClickListener(onClickNoticia(e));
				return view;
			}
		});
		
		// Ajusta a pagina caso ultrapasse a ultima pagina
		if (page >= pageViewsSize) {
			// Needed when the page limit shrinks or the feed gets shorter; for example, page 5
			// with 3 pages becomes 2, and with 0 pages it becomes 0.
			page = Math.max(pageViewsSize-1, 0);
			Uol.log("fix page " + page);
		}
		
		pageView.setPage(page);
		pageControl.setPage(page, false);
	}

	private int getPageLimit() {
		// Landscape shows 6 entries per page, and portrait shows 4.
		return OrientationUtils.isLandscape(getActivity()) ? 6 : 4;
	}

	private View.OnClickListener onClickNoticia(final AtomEntry entry) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				boolean ads = entry instanceof UolAdvertisingAtomEntry;
				// Advertising entries open their urlApp in the browser and skip the selection and
				// navigation below.
				if (ads) {
					UolAdvertisingAtomEntry uolAds = (UolAdvertisingAtomEntry) entry;
					BrowserUtils.openUrl(getActivity(), uolAds.urlApp);
				} else {
					// Marca a noticia como selecionada.
					List<AtomEntry> entries = feed.getEntries();
					// Selection is exclusive, so the flag on every other entry in the feed is
					// cleared first.
					for (AtomEntry item : entries) {
						item.setSelected(false);
					}
					entry.setSelected(true);
					
					// Abre a tela da noticia
					Intent intent = new Intent(getActivity(), NewsOnlineActivity.class);
					intent.putExtra("tabId", tabId);
					intent.putExtra("AtomEntry", entry);
					intent.putExtra("feed", feed);
					startActivity(intent);
				}
			}
		};
	}

	
	/**
	 * Returns a copy in which the last page is filled with repeated entries from the page before
	 * it. With 10 entries, a limit of 4 and 3 pages, 12 are required: the loop inserts items 7 and
	 * then 6 at index 8, so the last page shows 6, 7, 8, 9. A null list returns null. On an
	 * exception the error is logged and the list passed in is returned unchanged.
	 */
	protected List<AtomEntry> fixListSize(List<AtomEntry> list, int PAGE_LIMIT, int pageViewsSize) {
		if (list == null) {
			return null;
		}
		// Preenche o restante das paginas com os ultimos itens (para nunca deixar um espaco em branco na ultima linha).
		final int qtdeVideosRequired = PAGE_LIMIT * pageViewsSize;
		final int qtde = list.size();
		if (qtde != qtdeVideosRequired) {
			try {
				// Copia a lista para nao alterar a original
				List<AtomEntry> newList = new ArrayList<AtomEntry>();
				newList.addAll(list);
				
				int endIdxPreviousPage = PAGE_LIMIT * (pageViewsSize - 1);
				int pos = endIdxPreviousPage;
				while (newList.size() < qtdeVideosRequired) {
					AtomEntry m = list.get(pos-1);
					newList.add(endIdxPreviousPage, m);
					pos--;
				}
				list = newList;
			} catch (Exception e) {
				Uol.logError(e.getMessage(), e);
			}
		}
		return list;
	}

	public void onPageChanged(int page) {		
		Uol.log("onPageChanged "+ page + " > " + pageControl.getChildCount());
		// The page is stored so that onSaveInstanceState and later rebuilds reopen it.
		this.page = page;
		pageView.setPage(page);
	}
	
	public void refresh(boolean automatic) {
		// Clears the old entry views before reloading the same tab, and leaves the topic fragment
		// as it is.
		pageControl.removeAllViews();
		startThread(TransactionNews());
	}

	public void setTab(int tabId) {
		Uol.log("setTab page " + page);
		this.tabId = tabId;
		// A new tab always starts on its first page, and showDetails swaps the topic fragment only
		// when startThread reports success.
		this.page = 0;
		pageControl.removeAllViews();
		boolean ok = startThread(TransactionNews());
		if (ok) {
			showDetails();
		}
	}

}
