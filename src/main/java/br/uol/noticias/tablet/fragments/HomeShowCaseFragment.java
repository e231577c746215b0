/*
 * Shows a paged showcase of home news items. A transaction fetches a HomeShowCase into the field
 * h. Then updateView inflates one layout per page according to its type, fills up to eight item
 * slots through set, and adds each page to pageControl. pageView, given on and off drawables and
 * the page count, acts as the page indicator. Tapping a slot opens the news in NewsOnlineActivity,
 * in an external browser, or in PicturesActivity for photo items. Because the instance is
 * retained, h and page survive a configuration change, so recreated views are rebuilt from cached
 * data and returned to the last page viewed instead of fetching again.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.veltaren.utils.StringUtils;
import br.veltaren.view.PageControl;
import br.veltaren.view.PageView;
import br.uol.noticias.R;
import br.uol.noticias.smartphone.domain.NewsEntry;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.HomeShowCase;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.smartphone.domain.Entry;
import br.uol.noticias.tablet.NewsOnlineActivity;
import br.uol.noticias.tablet.PicturesActivity;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.utils.Utils;
import br.uol.noticias.view.SponsorBannerView;
import br.uol.noticias.webview.external.BrowserBean;
import br.uol.noticias.webview.external.BrowserStarter;

import java.util.List;

/**
 * Listens to pageControl page changes so the indicator and the stored page index follow the user's
 * swipes.
 */
public class HomeShowCaseFragment extends UolFragment implements PageControl.OnPageChangeListener {
    public static final String TAG_FRAG = "HomeShowCaseFragment";
    protected static final boolean FAKE_PAGE_0 = false;
    private PageControl pageControl;
    private PageView pageView;
    /**
     * The last fetched showcase; it stays null until a fetch assigns it, and whether it is null
     * decides in onActivityCreated between fetching and only rebuilding views.
     */
    private HomeShowCase h;
    /**
     * Index of the page last reported by pageControl; it starts at 0, and updateView restores it
     * only when it is above 0.
     */
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it h and page, across configuration changes such as
        // rotation; the views themselves are still recreated in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.home_showcase_fragment, container, false);
        pageView = (PageView) view.findViewById(R.id.pageview);
        // pageView only serves as the indicator: it gets the drawables for the current and the
        // other pages here, and the page count later in updateView.
        pageView.setImgOnOff(getActivity(), R.drawable.page_control_on, R.drawable.page_control_off);
        pageControl = (PageControl) view.findViewById(R.id.pagecontrol);
        // Swipes in pageControl call onPageChanged, which keeps page and the indicator in step.
        pageControl.setOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance that already holds data skips the fetch: only updateView runs,
        // filling the newly inflated, empty pageControl from the cached h.
        if (h == null) {
            refresh();
        } else {
            TransactionHomeShowCase().updateView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a new transaction on each call. execute assigns the fetched showcase to the field h,
     * and updateView must run after it because it reads that field. refresh hands the transaction
     * to startThread together with the progress view, while onActivityCreated calls updateView
     * directly when h is already set.
     */
    private Transaction TransactionHomeShowCase() {
        return new TransactionTemplate() {
            public void execute() throws Exception {
                // If the fetch yields null, h becomes null and updateView draws nothing.
                h = UolService.getHomeShowCase();
            }

            public void updateView() {
                if (h != null) {
                    if (h != null && h.pages != null) {
                        List<HomeShowCase.HomeShowCasePage> pages = h.pages;
                        // The indicator is sized from the page list before any page view is added.
                        pageView.setPageSize(pages.size());
                        for (HomeShowCase.HomeShowCasePage page : pages) {

                            View view = null;
                            // Page type picks the layout: p1, p2 and p3 have their own, and any
                            // other type, null included, falls back to home_showcase_4. Each page
                            // is filled from item 0 and appended, so pageControl must be emptied
                            // before a rebuild, as refresh does.
                            if ("p1".equals(page.type)) {
                                view = View.inflate(getActivity(), R.layout.home_showcase_1, null);
                                set(view, page, 0);
                                pageControl.addView(view);
                            } else if ("p2".equals(page.type)) {
                                view = View.inflate(getActivity(), R.layout.home_showcase_2, null);
                                set(view, page, 0);
                                pageControl.addView(view);
                            } else if ("p3".equals(page.type)) {
                                view = View.inflate(getActivity(), R.layout.home_showcase_3, null);
                                set(view, page, 0);
                                pageControl.addView(view);
                            } else {
                                view = View.inflate(getActivity(), R.layout.home_showcase_4, null);
                                set(view, page, 0);
                                pageControl.addView(view);
                            }
                        }
                    }

                    // Recupera a página que estava visualizando
                    if (page > 0) {
                        // Both the indicator and the pager are moved, so they agree with each
                        // other after a rebuild from cached data.
                        pageView.setPage(page);
                        pageControl.setPage(page, false);
                    }
                }
            }

            // Fills up to eight numbered slots of one page view, with slot n taken from item n
            // minus one. Inside this method the local h names the current item and hides the
            // fragment's showcase field. Starting from idx 0, the increment below makes idx 1, so
            // slot 1 reads item 0. Each later getItem(idx++) reads and then advances, giving slot
            // 2 item 1 and so on up to slot 8 item 7.
            public void set(View view, HomeShowCase.HomeShowCasePage page, int idx) {
                idx++;
                HomeShowCase.HomeShowCaseItem h = page.getItem(idx - 1);
                if (h != null) {
                    View layout = view.findViewById(R.id.tNewsHome1Layout);
                    // Layouts with fewer slots return null here, so a missing slot is skipped; a
                    // null item likewise leaves its slot untouched.
                    if (layout != null) {
                        setText(view, R.id.newsHome1Categ, StringUtils.capitalize(h.subjectText));
                        setTextColor(view, R.id.newsHome1Categ, Utils.getColorByCategory(getActivity(), h.subjectCategory));
                        setText(view, R.id.newsHome1Title, h.getTitleSpace());
                        setImageUrl(view, R.id.newsHome1Img, h.infoThumb);
                        // The default tap opens the news; for photo items it is replaced below,
                        // since a view holds only one click listener.
                        layout.setOnClickListener(OnClickShowNews(h));
                        View viewPhoto = view.findViewById(R.id.tNewsHome1IconFoto);
                        if (viewPhoto != null) {
                            if (h.isPhoto()) {
                                viewPhoto.setVisibility(View.VISIBLE);
                                layout.setOnClickListener(OnClickShowPhoto(h));
                            } else {
                                viewPhoto.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // idx is 1 at this point, so this reads item 1 and leaves idx at 2.
                h = page.getItem(idx++);
                if (h != null) {
                    View layout = view.findViewById(R.id.tNewsHome2Layout);
                    if (layout != null) {
                        setText(view, R.id.newsHome2Categ, StringUtils.capitalize(h.subjectText));
                        setTextColor(view, R.id.newsHome2Categ, Utils.getColorByCategory(getActivity(), h.subjectCategory));
                        setText(view, R.id.newsHome2Title, h.getTitleSpace());
                        setImageUrl(view, R.id.newsHome2Img, h.infoThumb);
                        layout.setOnClickListener(OnClickShowNews(h));
                        View viewPhoto = view.findViewById(R.id.tNewsHome2IconFoto);
                        if (h.isPhoto()) {
                            viewPhoto.setVisibility(View.VISIBLE);
                            layout.setOnClickListener(OnClickShowPhoto(h));
                        } else {
                            viewPhoto.setVisibility(View.GONE);
                        }
                    }
                }

                h = page.getItem(idx++);
                if (h != null) {
                    View layout = view.findViewById(R.id.tNewsHome3Layout);
                    if (layout != null) {
                        // Only slot 3 of a p3 page can carry the sponsor banner. With a sponsor
                        // and a non-empty thumbnail, the banner is shown and refreshed and the
                        // category label is hidden; otherwise the category is filled as in the
                        // other slots. Title, image and click handling are set in both cases.
                        if (h.hasSponsor() && "p3".equals(page.type) && !StringUtils.isEmpty(h.infoThumb)) {
                            SponsorBannerView sponsorBannerView = (SponsorBannerView) view.findViewById(R.id.newsHome3Ads);
                            if (sponsorBannerView != null) {
                                sponsorBannerView.setVisibility(View.VISIBLE);
                                sponsorBannerView.refresh();
                                view.findViewById(R.id.newsHome3Categ).setVisibility(View.GONE);
                            }
                        } else {
                            setText(view, R.id.newsHome3Categ, StringUtils.capitalize(h.subjectText));
                            setTextColor(view, R.id.newsHome3Categ, Utils.getColorByCategory(getActivity(), h.subjectCategory));
                        }
                        setText(view, R.id.newsHome3Title, h.getTitleSpace());
                        setImageUrl(view, R.id.newsHome3Img, h.infoThumb);
                        layout.setOnClickListener(OnClickShowNews(h));
                        View viewPhoto = view.findViewById(R.id.tNewsHome3IconFoto);
                        if (h.isPhoto()) {
                            viewPhoto.setVisibility(View.VISIBLE);
                            layout.setOnClickListener(OnClickShowPhoto(h));
                        } else {
                            viewPhoto.setVisibility(View.GONE);
                        }
                    }
                }

                h = page.getItem(idx++);
                if (h != null) {
                    View layout = view.findViewById(R.id.tNewsHome4Layout);
                    if (layout != null) {
                        setText(view, R.id.newsHome4Categ, StringUtils.capitalize(h.subjectText));
                        setTextColor(view, R.id.newsHome4Categ, Utils.getColorByCategory(getActivity(), h.subjectCategory));
                        setText(view, R.id.newsHome4Title, h.getTitleSpace());
                        setImageUrl(view, R.id.newsHome4Img, h.infoThumb);
                        layout.setOnClickListener(OnClickShowNews(h));
                        View viewPhoto = view.findViewById(R.id.tNewsHome4IconFoto);
                        if (h.isPhoto()) {
                            viewPhoto.setVisibility(View.VISIBLE);
                            layout.setOnClickListener(OnClickShowPhoto(h));
                        } else {
                            viewPhoto.setVisibility(View.GONE);
                        }
                    }
                }

                h = page.getItem(idx++);
                if (h != null) {
                    View layout = view.findViewById(R.id.tNewsHome5Layout);
                    if (layout != null) {
                        setText(view, R.id.newsHome5Categ, StringUtils.capitalize(h.subjectText));
                        setTextColor(view, R.id.newsHome5Categ, Utils.getColorByCategory(getActivity(), h.subjectCategory));
                        setText(view, R.id.newsHome5Title, h.getTitleSpace());
                        setImageUrl(view, R.id.newsHome5Img, h.infoThumb);
                        layout.setOnClickListener(OnClickShowNews(h));
                        View viewPhoto = view.findViewById(R.id.tNewsHome5IconFoto);
                        if (h.isPhoto()) {
                            viewPhoto.setVisibility(View.VISIBLE);
                            layout.setOnClickListener(OnClickShowPhoto(h));
                        } else {
                            viewPhoto.setVisibility(View.GONE);
                        }
                    }
                }

                h = page.getItem(idx++);
                if (h != null) {
                    View layout = view.findViewById(R.id.tNewsHome6Layout);
                    if (layout != null) {
                        setText(view, R.id.newsHome6Categ, StringUtils.capitalize(h.subjectText));
                        setTextColor(view, R.id.newsHome6Categ, Utils.getColorByCategory(getActivity(), h.subjectCategory));
                        setText(view, R.id.newsHome6Title, h.getTitleSpace());
                        setImageUrl(view, R.id.newsHome6Img, h.infoThumb);
                        layout.setOnClickListener(OnClickShowNews(h));
                        View viewPhoto = view.findViewById(R.id.tNewsHome6IconFoto);
                        if (h.isPhoto()) {
                            viewPhoto.setVisibility(View.VISIBLE);
                            layout.setOnClickListener(OnClickShowPhoto(h));
                        } else {
                            viewPhoto.setVisibility(View.GONE);
                        }
                    }
                }

                h = page.getItem(idx++);
                if (h != null) {
                    View layout = view.findViewById(R.id.tNewsHome7Layout);
                    if (layout != null) {
                        setText(view, R.id.newsHome7Categ, StringUtils.capitalize(h.subjectText));
                        setTextColor(view, R.id.newsHome7Categ, Utils.getColorByCategory(getActivity(), h.subjectCategory));
                        setText(view, R.id.newsHome7Title, h.getTitleSpace());
                        setImageUrl(view, R.id.newsHome7Img, h.infoThumb);
                        layout.setOnClickListener(OnClickShowNews(h));
                        View viewPhoto = view.findViewById(R.id.tNewsHome7IconFoto);
                        if (h.isPhoto()) {
                            viewPhoto.setVisibility(View.VISIBLE);
                            layout.setOnClickListener(OnClickShowPhoto(h));
                        } else {
                            viewPhoto.setVisibility(View.GONE);
                        }
                    }
                }

                // Last slot, reading item 7; any further items on the page are not shown.
                h = page.getItem(idx++);
                if (h != null) {
                    View layout = view.findViewById(R.id.tNewsHome8Layout);
                    if (layout != null) {
                        setText(view, R.id.newsHome8Categ, StringUtils.capitalize(h.subjectText));
                        setTextColor(view, R.id.newsHome8Categ, Utils.getColorByCategory(getActivity(), h.subjectCategory));
                        setText(view, R.id.newsHome8Title, h.getTitleSpace());
                        setImageUrl(view, R.id.newsHome8Img, h.infoThumb);
                        layout.setOnClickListener(OnClickShowNews(h));
                        View viewPhoto = view.findViewById(R.id.tNewsHome8IconFoto);
                        if (h.isPhoto()) {
                            viewPhoto.setVisibility(View.VISIBLE);
                            layout.setOnClickListener(OnClickShowPhoto(h));
                        } else {
                            viewPhoto.setVisibility(View.GONE);
                        }
                    }
                }

            }

        };
    }

    /**
     * External entries open in a browser through showExternalWebview. All others are logged and
     * opened in NewsOnlineActivity, which receives the whole item under the HomeShowCaseItem key.
     */
    private View.OnClickListener OnClickShowNews(final HomeShowCase.HomeShowCaseItem item) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (item.getAtomEntry().isExternal()) {
                    showExternalWebview(new NewsEntry(item.getAtomEntry()));
                } else {
                    UOLFabricManager.getInstance().logCrashlytics(TAG_FRAG, new NewsEntry(item.getAtomEntry()));
                    Intent it = new Intent(getActivity(), NewsOnlineActivity.class);
                    it.putExtra("HomeShowCaseItem", item);
                    startActivity(it);
                }
            }
        };
    }

    /**
     * Wraps the entry's URL and title in a BrowserBean and tags it with the destaques string as
     * editorial. It then logs the entry the same way the internal path does and starts the
     * external browser.
     */
    private void showExternalWebview(final Entry entry) {
        final BrowserBean bean = new BrowserBean();
        bean.setMobileUrl(entry.getUrl());
        bean.setTitle(entry.getTitle());
        bean.setEditorial(getResources().getString(R.string.destaques));
        UOLFabricManager.getInstance().logCrashlytics(TAG_FRAG, entry);
        BrowserStarter.openExternalBrowser(getActivity(), bean, true);

    }

    private View.OnClickListener OnClickShowPhoto(final HomeShowCase.HomeShowCaseItem item) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Photo items skip the news screen; the item and a photo index go to
                // PicturesActivity.
                Intent it = new Intent(getActivity(), PicturesActivity.class);
                it.putExtra("HomeShowCaseItem", item);
                // Shifts infoPhotoID down by one to get the index, so an infoPhotoID of 3 gives a
                // photoIdx of 2.
                int idx = item.infoPhotoID - 1;
                it.putExtra("photoIdx", idx);
                startActivity(it);
            }
        };
    }

    /**
     * Called by pageControl; stores the page so updateView can restore it after a rebuild, and
     * moves the indicator.
     */
    public void onPageChanged(int page) {
        this.page = page;
        pageView.setPage(page);
    }

    @Override
    public void refresh(boolean automatic) {
        super.refresh(automatic);
        // Clears the old pages first because updateView only appends; without this a refresh would
        // duplicate every page.
        pageControl.removeAllViews();
        // Needs the fragment's view, so this can only run once onCreateView has returned; the
        // progress view is handed to startThread along with the transaction.
        View viewProgress = getView().findViewById(R.id.progress);
        startThread(TransactionHomeShowCase(), viewProgress);
    }
}
