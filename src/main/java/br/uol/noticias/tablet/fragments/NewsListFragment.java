/*
 * Shows a news feed as either a list or a paged strip of four items per page, and keeps one entry
 * marked as the current story. onActivityCreated takes the feed and entry from saved state or
 * arguments, or starts a showcase fetch, and both paths end in updateViewFeed. updateViewFeed
 * builds the list adapter or the page control and then calls setNews, which updates the "n of
 * total" counter, the label colour and the current page. Clicks, showNext/showPrevious and
 * deleteNewsOffline all go through onClickListViewNews, which moves the selection flag and pushes
 * the entry to the web view, banner and ad fragments. refresh clears the view and reloads from the
 * cinema, showcase or tab source.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.veltaren.utils.ColorUtils;
import br.veltaren.utils.DimenUtils;
import br.veltaren.utils.MargingUtils;
import br.veltaren.utils.OrientationUtils;
import br.veltaren.view.PageControl;
import br.veltaren.view.PageView;
import br.uol.noticias.R;
import br.uol.noticias.smartphone.domain.NewsEntry;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.Cinema;
import br.uol.noticias.domain.HomeShowCase;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.tablet.NewsOfflineActivity;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.FeedAdapter;
import br.uol.noticias.utils.Utils;
import br.uol.noticias.utils.ViewUtils;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomFeed;

import java.util.List;

public class NewsListFragment extends UolFragment implements AdapterView.OnItemClickListener, PageControl.OnPageChangeListener {

    /**
     * Tag other code can use to look this fragment up in the FragmentManager.
     */
    public static String TAG_FRAG = "newsListFrag";
    private ListView listView;
    /**
     * Current story; updateViewFeed swaps it for the equal instance held in the feed, so indexOf
     * and the selection flag act on the feed's own object.
     */
    private AtomEntry entry;
    private AtomFeed feed;
    private HomeShowCase.HomeShowCaseItem showCaseItem;
    /**
     * True after creation or refresh, so setNews scrolls the list to the current story only once,
     * and later selections do not make the list jump.
     */
    private boolean firstTime;
    private PageControlGallery pageControl;
    private PageView pageView;
    private TextView tNewsPag1;
    private TextView tNewsPag2;
    private ImageView btnMaisNoticiasUp;

    private boolean cinemaMode;
    /**
     * Current page of the paged strip, kept in step by onPageChanged, saved in onSaveInstanceState
     * and used by createPageControl to reopen on the same page.
     */
    private int page;
    private int tabId;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_listview_fragment, container, false);

        this.listView = (ListView) view.findViewById(R.id.listview);
        // The list view is optional in the layout; when it is absent, updateViewFeed and clear
        // fall back to the page control.
        if (listView != null) {
            this.listView.setOnItemClickListener(this);
            this.listView.setDivider(null);
        }

        // Page Views
        this.tNewsPag1 = (TextView) view.findViewById(R.id.tPag1);
        this.tNewsPag2 = (TextView) view.findViewById(R.id.tPag2);

        // The more-news button, page control and page indicator are wired only in portrait, so in
        // landscape they stay null.
        if (OrientationUtils.isPortrait(getActivity())) {
            this.btnMaisNoticiasUp = (ImageView) view.findViewById(R.id.btnMaisNoticiasUp);
            this.btnMaisNoticiasUp.setOnClickListener(onClickShowOverlay());

            this.pageControl = (PageControlGallery) view.findViewById(R.id.pagecontrol);
            pageControl.setOnPageChangeListener(this);
            this.pageView = (PageView) view.findViewById(R.id.pageview);
            pageView.setImgOnOff(getActivity(), R.drawable.page_control_on, R.drawable.page_control_off);
        }

        this.firstTime = true;
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Saved state wins over the arguments for feed and entry, so a recreated fragment
            // shows the entry that was selected, not the one it was first opened with.
            // showCaseItem, tabId and cinemaMode are always read from the arguments.
            feed = savedInstanceState != null ? (AtomFeed) savedInstanceState.getSerializable("feed") : (AtomFeed) args.getSerializable("feed");
            this.entry = savedInstanceState != null ? (AtomEntry) savedInstanceState.getSerializable("AtomEntry") : (AtomEntry) args.getSerializable("AtomEntry");
            this.showCaseItem = (HomeShowCase.HomeShowCaseItem) args.getSerializable("HomeShowCaseItem");
            this.tabId = args.getInt("tabId");
            this.cinemaMode = args.getBoolean("cinemaMode");
        }

        if (getActivity() instanceof NewsOfflineActivity) {
            setText(R.id.labelNews, getString(R.string.noticia_minhas_noticias));
        } else if (cinemaMode) {
            setText(R.id.labelNews, getString(R.string.noticia_mais_estreias));
        }

        this.page = savedInstanceState != null ? savedInstanceState.getInt("page", 0) : 0;
        // A showcase item with no feed yet needs a fetch, whose updateView step passes the item
        // on. Otherwise the feed is already known (or null) and is rendered straight away.
        if (this.showCaseItem != null && this.feed == null) {
            startThread(TransactionShowCase(this.showCaseItem));
        } else {
            updateViewFeed(null);
        }
    }

    private View.OnClickListener onClickShowOverlay() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float transationY = DimenUtils.getDimen(getActivity(), R.dimen.overlay_news_portrait_height);
                // showActivityViewFixTransactionY's boolean result picks the arrow icon: true
                // shows the down arrow, false the up arrow. The swap is posted 500 ms later.
                final boolean start = FragAnimUtil.showActivityViewFixTransactionY(getActivity(), R.id.layoutRight, false, transationY);
                btnMaisNoticiasUp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnMaisNoticiasUp.setImageResource(start ? R.drawable.btn_mais_noticias_down : R.drawable.btn_mais_noticias_up);
                    }
                }, 500);
            }
        };
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onActivityCreated.
        outState.putSerializable("AtomEntry", entry);
        outState.putSerializable("feed", feed);
        outState.putInt("page", page);
    }

    private Transaction TransactionShowCase(final HomeShowCase.HomeShowCaseItem item) {
        return new TransactionTemplate() {

            @Override
            public void execute() throws Exception {
                String category = item.infoCategory;
                Uol.log("FeedHighlight", "TransactionShowCase() -> " + category);
                // The execute step only fills the shared feed field; the item's category is used
                // just for the log line.
                feed = UolService.getNoticiasDestaquesShowCase();
            }

            @Override
            public void updateView() {
                updateViewFeed(item);
            }
        };
    }

    private Transaction TransactionNews(final int tabId) {
        return new TransactionTemplate() {
            @Override
            public void execute() throws Exception {
                feed = UolService.getNoticiasByTab(tabId);
            }

            @Override
            public void updateView() {
                updateViewFeed(null);
            }
        };
    }

    /**
     * With a showcase item, that item's entry becomes the current one and is put at index 0 if the
     * feed does not already contain it. For example, a feed of 10 that lacks it grows to 11, with
     * the item first. setNews runs even when feed is null, but then does nothing.
     */
    public void updateViewFeed(HomeShowCase.HomeShowCaseItem homeShowCaseItem) {
        if (feed != null) {
            List<AtomEntry> entries = feed.getEntries();
            if (homeShowCaseItem != null) {
                entry = homeShowCaseItem.getAtomEntry();
                Uol.log("omnitureTab", "NewsListFragment.onCreate()");
                boolean contains = entries.contains(entry);
                if (!contains) {
                    entries.add(0, entry);
                }
            }
            if (entry != null) {
                int idx = entries.indexOf(entry);
                if (idx > -1) {
                    AtomEntry vOld = entry;
                    // Uses the list's own instance and keeps the old object's selected flag, so
                    // the adapter, which reads that flag, highlights the right row.
                    entry = entries.get(idx);
                    entry.setSelected(vOld.isSelected());
                }
            }
            if (listView != null) {
                listView.setAdapter(new FeedAdapter(getActivity(), entries, R.layout.news_list_item, false));
            } else {
                createPageControl(entries);
            }
        }
        setNews(entry);
    }

    /**
     * Works only when there is an entry and a feed with entries. The counter shows a 1-based
     * position; for example, index 2 in a feed of 10 shows "3" and "10".
     */
    private void setNews(AtomEntry entry) {
        if (entry != null && feed != null && feed.getEntries() != null) {
            this.entry = entry;
            this.entry.setSelected(true);
            // Atualiza a página
            int newsIdx = feed.getEntries().indexOf(entry);
            if (newsIdx != -1) {
                tNewsPag1.setText(String.valueOf(newsIdx + 1));
                tNewsPag2.setText(String.valueOf(feed.getEntries().size()));
                if (listView != null) {
                    if (firstTime) {
                        listView.setSelection(newsIdx);
                        firstTime = false;
                    }
                }

            }

            // Cor na label da listview de notícias
            if (isOffline()) {
                setTextColor(R.id.labelNews, ColorUtils.getColor(getActivity(), R.color.gray_uol_1));
            } else {
                setTextColor(R.id.labelNews, Utils.getColorByCategory(getActivity(), entry.getCategory()));
            }
            // Atualiza o page control gallery
            if (pageControl != null) {
                if (pageControl != null) {
                    // setPageItem returns the page that holds the item, and the indicator is moved
                    // to it.
                    int page = pageControl.setPageItem(newsIdx, false);
                    pageView.setPage(page);
                }
            }
        }
    }


    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        // Uses the clicked row position directly as a feed index, so the adapter rows must be in
        // feed order.
        this.entry = (AtomEntry) this.feed.getEntries().get(pos);
        onClickListViewNews(entry, pos);
    }

    /**
     * Does nothing on the last entry or when the current entry is not in the feed. It relies on
     * feed being non-null.
     */
    public void showNext() {
        List<AtomEntry> entries = feed.getEntries();
        int idx = entries.indexOf(entry);
        if (idx > -1 && idx < entries.size() - 1) {
            int pos = idx + 1;
            AtomEntry e = entries.get(pos);
            onClickListViewNews(e, pos);
        }
    }

    public void showPrevious() {
        List<AtomEntry> entries = feed.getEntries();
        int idx = entries.indexOf(entry);
        // Does nothing on the first entry or when the current entry is not found.
        if (idx > -1 && idx > 0) {
            int pos = idx - 1;
            AtomEntry e = entries.get(pos);
            onClickListViewNews(e, pos);
        }
    }

    /**
     * The selected flag is cleared on every entry and set only on the chosen one, so exactly one
     * row is highlighted after notifyDataSetChanged. The counter and the crash log are updated
     * only when the web view fragment exists. Banners refresh and an interstitial ad is requested
     * on every call.
     */
    public void onClickListViewNews(AtomEntry entry, int pos) {
        List<AtomEntry> entries = feed.getEntries();
        for (AtomEntry entry1 : entries) {
            entry1.setSelected(false);
        }
        entry.setSelected(true);
        if (listView != null) {
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
        // Atualiza a notícia
        NewsWebViewFragment f = (NewsWebViewFragment) getFragmentManager().findFragmentByTag(NewsWebViewFragment.TAG_FRAG);
        if (f != null) {
            f.setNews(entry);
            setNews(entry);
            UOLFabricManager.getInstance().logCrashlytics(TAG_FRAG, new NewsEntry(entry));
        }

        // Atualiza o banner do selo
        BannerSeloFragment b = (BannerSeloFragment) getFragmentManager().findFragmentByTag("bannerSeloFrag");
        if (b != null) {
            b.refresh(true);
        }

        // Atualiza o banner
        BannerFragment bannerFragment = (BannerFragment) getFragmentManager().findFragmentByTag("bannerFrag");
        if (bannerFragment != null) {
            bannerFragment.refresh(true);
        }
        // Anúncios
        UolApplication.getInstance().showInterstitialAd(getContext());

    }

    /**
     * The number of pages is rounded up. For example, 10 entries with a limit of 4 give ceil(2.5)
     * = 3 pages.
     */
    private void createPageControl(final List<AtomEntry> entries) {
        final int qtde = entries.size();
        final int pageLimit = getPageLimit();
        final int pageViewsSize = (int) Math.ceil((float) qtde / (float) pageLimit);

        pageView.setPageSize(pageViewsSize);
        pageControl.setPageLimit(getPageLimit());

        final BaseAdapter adapter = new BaseAdapter() {

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int pos) {
                return pos;
            }

            public int getCount() {
                return qtde;
            }

            @Override
            public View getView(final int pos, View cache, ViewGroup parent) {
                AtomEntry e = entries.get(pos);
                View view;
                boolean ads = e instanceof UolAdvertisingAtomEntry;
                if (ads) {
                    UolAdvertisingAtomEntry uolAds = (UolAdvertisingAtomEntry) e;
                    int layoutId = uolAds.isUolCotacoes() ? R.layout.news_ads_download_uol_cotacoes : R.layout.news_ads_download_placar_uol;
                    view = View.inflate(getActivity(), layoutId, null);
                } else {
                    view = ViewUtils.getNewsListPageControlView(getActivity(), e, parent);
                }
                // Marks the first item of each page (0, 4, 8, … with a limit of 4) so that it gets
                // a 44 left margin.
                boolean first = pos == 0 || (pos % pageLimit == 0);
                if (first) {
                    // Margem para a primeira notícia de cada página
                    MargingUtils.setMarginLeft(view, 44);
                }
                view.setOnClickListener(onClickPageControlNews(e, view, pos));
                return view;
            }
        };
        pageControl.setAdapter(adapter);

        pageView.setPage(page);
        // Reopens on the saved page by jumping to its first item; for example, page 2 is item 8.
        pageControl.setPageItem(page * pageLimit, false);
    }

    private View.OnClickListener onClickPageControlNews(final AtomEntry e, final View view, final int pos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListViewNews(e, pos);
                // The clicked view gets the selected background and the rest of the strip's items
                // get white, via ViewUtils.setSelectedView.
                setPageControlSelectedBackground(view);
            }
        };
    }

    public void setPageControlSelectedBackground(View view) {
        int colorDefault = Color.WHITE;
        int colorSected = ColorUtils.getColor(getActivity(), R.color.gray_item_news_selected);
        int layout = R.id.layoutItem;
        ViewUtils.setSelectedView(pageControl, view, layout, colorDefault, colorSected);
    }

    private int getPageLimit() {
        // Quantidade de views por página
        return 4;
    }

    /**
     * Empties whichever view is in use: the list gets an adapter with no entries, and the page
     * control loses its children while the indicator drops to zero pages.
     */
    protected void clear() {
        if (listView != null) {
            listView.setAdapter(new FeedAdapter(getActivity(), null, 0));
        } else {
            if (pageControl != null) {
                pageControl.removeAllViews();
                pageView.setPageSize(0);
            }
        }
    }

    /**
     * Source order is cinema first, then showcase, then tab. The tab feed reloads only when an
     * entry is set, so with none of the three nothing is fetched after clear.
     */
    public void refresh(boolean automatic) {
        super.refresh(automatic);
        clear();
        this.firstTime = true;
        if (cinemaMode) {
            startThread(TransactionCinema());
        } else if (this.showCaseItem != null) {
            startThread(TransactionShowCase(this.showCaseItem));
        } else if (this.entry != null) {
            startThread(TransactionNews(this.tabId));
        }
    }

    private Transaction TransactionCinema() {
        return new TransactionTemplate() {

            private Cinema cinema;

            @Override
            public void execute() throws Exception {
                cinema = UolService.getCinema();
            }

            @Override
            public void updateView() {
                // The feed is replaced only when a cinema was returned; on null, the cleared view
                // stays empty.
                if (cinema != null) {
                    feed = cinema.getAtomFeed();
                    updateViewFeed(null);
                }
            }
        };
    }

    public void onPageChanged(int page) {
        this.page = page;
        pageView.setPage(page);
    }

    /**
     * After removal, the entry now at the same index is shown. If the last one was removed, the
     * index steps back one; for example, removing index 4 of 5 leaves 4 entries and shows index 3.
     * An empty feed finishes the activity and starts a new NewsOfflineActivity.
     */
    public void deleteNewsOffline(AtomEntry entry) {
        List<AtomEntry> entries = feed.getEntries();

        // Remove o item
        int idx = entries.indexOf(entry);
        if (idx != -1) {
            entries.remove(entry);
            clear();
            if (listView != null) {
                listView.setAdapter(new FeedAdapter(getActivity(), entries, R.layout.news_list_item, false));

            } else {
                createPageControl(entries);
            }

            // Atualiza a View da notícia
            if (idx == entries.size()) {
                idx--;
            }
            if (entries.size() > 0) {
                AtomEntry atomEntry = entries.get(idx);
                onClickListViewNews(atomEntry, idx);
            } else {
                // Finaliza a activity
                getActivity().finish();
                startActivity(new Intent(getActivity(), NewsOfflineActivity.class));
            }
        }
    }

    protected boolean isOffline() {
        return getActivity() instanceof NewsOfflineActivity;
    }
}
