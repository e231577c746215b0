/*
 * Shows one news entry in a web view on the tablet layout and wires its header labels, swipe
 * navigation, sharing and read-later controls around it. The entry arrives in the arguments or
 * later through setNews or updateNews, and refresh prefers the showcase item's entry over the
 * plain entry before handing it to updateNews. updateNews loads the page, colours the labels, sets
 * up the download button and sends a page-view track. The mClickedOnLink flag links the touch
 * listener to the WebViewClient: a tap sets it so the next navigation opens an external browser,
 * and a finished page or a new entry clears it. Read-later saves run through startThread as a
 * Transaction whose updateView step sets the download icon.
 */
package br.uol.noticias.tablet.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.veltaren.utils.DialogUtis;
import br.veltaren.utils.StringUtils;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.HomeShowCase;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.omniture.HomeShareOmnitureTrack;
import br.uol.noticias.omniture.NewsDetailOmnitureTrack;
import br.uol.noticias.omniture.UserActionsOmnitureTrack;
import br.uol.noticias.services.readlater.ReadLaterItem;
import br.uol.noticias.services.readlater.ReadLaterManager;
import br.uol.noticias.services.readlater.UolWebView;
import br.uol.noticias.services.share.ShareService;
import br.uol.noticias.smartphone.domain.NewsEntry;
import br.uol.noticias.tablet.NewsOfflineActivity;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.utils.AtomEntryReadLaterItem;
import br.uol.noticias.utils.CrashlyticsEasterEggControl;
import br.uol.noticias.utils.NoticiasHeaderUtils;
import br.uol.noticias.utils.Utils;
import br.uol.noticias.webview.external.BrowserBean;
import br.uol.noticias.webview.external.BrowserStarter;
import br.uol.xml.atom.AtomEntry;

import java.util.Locale;
import java.util.Map;

public class NewsWebViewFragment extends UolFragment {

    public static String TAG_FRAG = "newsWebViewFrag";

    /**
     * Set by a short tap on the web view; while true, the next URL the page tries to open goes to
     * an external browser instead of loading here. Cleared when a page finishes and when a new
     * entry is shown.
     */
    private boolean mClickedOnLink;
    private UolWebView webView;
    private String url;
    private AtomEntry entry;
    /**
     * Tab the entry came from, used only to pick the channel name sent with the page-view track;
     * stays on the all-news tab when no arguments are read.
     */
    private int tabId = R.id.tabTodas;

    private LinearLayout layoutNewsOnline;
    private LinearLayout layoutNewsOffline;

    private ImageView btnDownload;
    private ReadLaterManager readLaterManager;
    /**
     * When set, refresh shows this item's entry instead of entry; setNews clears it for entries
     * that are not showcase entries.
     */
    private HomeShowCase.HomeShowCaseItem showCaseItem;
    protected ShareService shareService;

    private CrashlyticsEasterEggControl mCrashlyticsEasterEggControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps entry across configuration changes, which is why
        // onCreateView reads the arguments only while entry is still null.
        setRetainInstance(true);

        this.readLaterManager = new ReadLaterManager(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.news_webview_fragment, container, false);

        // Carrega notÃ­cia a ser apresentada.
        Bundle args = getArguments();
        // Arguments are read once; on a recreated view of the retained fragment entry is already
        // set, so the entry chosen last through setNews is kept.
        if (args != null && entry == null) {
            this.entry = (AtomEntry) args.getSerializable("AtomEntry");
            this.showCaseItem = (HomeShowCase.HomeShowCaseItem) args.getSerializable("HomeShowCaseItem");
            this.tabId = args.getInt("tabId");
            UOLFabricManager.getInstance().logCrashlytics(TAG_FRAG, new NewsEntry(entry));
        }

        webView = (UolWebView) view.findViewById(R.id.webview);

        setWebViewClient(webView);

        // The listener returns false, so the web view still gets every touch; it only records
        // swipes and taps.
        webView.setOnTouchListener(new WebViewOnTouchListener());

        layoutNewsOnline = (LinearLayout) view.findViewById(R.id.layoutNewsOnline);
        layoutNewsOffline = (LinearLayout) view.findViewById(R.id.layoutNewsOffline);

        btnDownload = (ImageView) view.findViewById(R.id.btnDownload);

        View imgDelete = view.findViewById(R.id.imgDelete);
        imgDelete.setOnClickListener(onClickDelete());

        // BOTAO DE COMPARTILHAMENTO
        View imgShare = view.findViewById(R.id.imgShare);
        imgShare.setOnClickListener(onClickShare());

        // Inside the offline-reading activity the online controls are hidden and the offline ones
        // shown.
        if (isOffline()) {
            showLayoutOffline();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view may not exist yet when pause or resume arrives, hence the null check before
        // forwarding the lifecycle to the WebView.
        if (webView != null)
            webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    protected boolean isOffline() {
        return getActivity() instanceof NewsOfflineActivity;
    }

    /**
     * Swipe target: the list fragment owns the order of entries, so moving is delegated to it, and
     * nothing happens when it is not attached under its tag.
     */
    private void showNext() {
        NewsListFragment f = (NewsListFragment) getFragmentManager().findFragmentByTag(NewsListFragment.TAG_FRAG);
        if(f != null) {
            f.showNext();
        }
    }

    private void showPrevious() {
        NewsListFragment f = (NewsListFragment) getFragmentManager().findFragmentByTag(NewsListFragment.TAG_FRAG);
        if(f != null) {
            f.showPrevious();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the entry only once the activity exists, because updateNews reaches into the
        // activity's views and resources.
        refresh();
    }

    private View.OnClickListener onClickShare() {
        // The share service needs the fragment itself, captured here because inside the listener
        // this refers to the listener.
        final NewsWebViewFragment fragment = this;

        return new View.OnClickListener() {
            public void onClick(View v) {
                // The weather city stored in preferences supplies the city name sent with the
                // share track.
                WeatherCity city = WeatherCity.getPrefs(getActivity());
                HomeShareOmnitureTrack track = new HomeShareOmnitureTrack(city.name);
                UOLOmnitureManager.getInstance().sendTrack(track);

                ShareService.getInstance().showShareDialog(fragment, new NewsEntry(entry), getActivity());
            }
        };
    }

    private void setWebViewClient(final UolWebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The page stays invisible while loading, with the progress indicator shown in its
                // place.
                webView.setVisibility(View.INVISIBLE);
                showProgress(R.id.progressWebView);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // Any navigation after a finished page counts as in-page again until the next tap
                // sets the flag; the progress then stays up for 500 ms after the page becomes
                // visible.
                mClickedOnLink = false;
                webView.setVisibility(View.VISIBLE);
                // aguarda 500ms antes de esconder o progresso
                webView.postDelayed(new Runnable() {
                    public void run() {
                        hideProgress(R.id.progressWebView);
                    }
                }, 500);
            }

            // Returning true for every URL stops the WebView from loading on its own: a URL that
            // follows a tap goes to the external browser, and any other is reloaded here with the
            // headers NoticiasHeaderUtils builds for it.
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {

                if (mClickedOnLink) {
                    showExternalWebview(url);
                } else {
                    showProgress(R.id.progressWebView);
                    webview.loadUrl(url, NoticiasHeaderUtils.createHeader(url));
                }

                return true;
            }
        });
    }

    /**
     * Opens url outside this screen with the current entry's title and category attached and
     * records the external-content read action; entry must be set.
     */
    private void showExternalWebview(String url) {

        UserActionsOmnitureTrack track = new UserActionsOmnitureTrack(
                getString(R.string.news_external_content_screen_omniture_param),
                getString(R.string.news_external_content_read_action_omniture_param));
        UOLOmnitureManager.getInstance().sendTrack(track);

        BrowserBean browserBean = new BrowserBean();
        browserBean.setMobileUrl(url);
        browserBean.setTitle(entry.getTitle());
        browserBean.setEditorial(entry.getCategory());

        UOLFabricManager.getInstance().logCrashlytics(TAG_FRAG, new NewsEntry(entry));
        BrowserStarter.openExternalBrowser(getContext(), browserBean, false);
    }

    /**
     * Deletion asks for confirmation first; only a successful removal from the read-later store
     * resets the download icon and tells the list fragment, through deleteNewsOffline, to drop the
     * entry's saved mark.
     */
    private View.OnClickListener onClickDelete() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtis.alertDialogConfirm(getActivity(), R.drawable.icon, null,
                        getString(R.string.noticia_confirma_excluir),
                        getString(R.string.ok), new Runnable() {
                            public void run() {
                                ReadLaterItem readLaterItem = new AtomEntryReadLaterItem(entry);
                                boolean ok = readLaterManager.remove(readLaterItem);
                                if (ok) {
                                    // muda o icone do download
                                    btnDownload.setImageResource(R.drawable.btn_baixar);
                                    // remove o icone "Ler depois"
                                    NewsListFragment f = (NewsListFragment) getFragmentManager().findFragmentByTag(NewsListFragment.TAG_FRAG);
                                    if (f != null) {
                                        f.deleteNewsOffline(entry);
                                    }
                                }
                            }
                        }, getString(R.string.cancelar),
                        null);
            }
        };
    }

    /**
     * Called from outside to switch entries: a non-showcase entry clears showCaseItem so that a
     * later refresh does not fall back to the earlier showcase entry.
     */
    public void setNews(AtomEntry e) {
        if (!e.homeShowCase) {
            this.showCaseItem = null;
        }
        updateNews(e);
    }

    /**
     * Rebuilds the whole screen for e; a null e only resets the tap flag. The URL goes through
     * UolService.fixLinkTablet before loading, and an entry without a URL loads no page but still
     * gets its labels, icon and track.
     */
    public void updateNews(AtomEntry e) {
        mClickedOnLink = false;
        if (e != null) {
            this.entry = e;
            this.url = e.getUrl();
            if (url != null) {
                String urlFix = UolService.fixLinkTablet(url);
                Map<String, String> headers = NoticiasHeaderUtils.createHeader(urlFix);
                webView.loadUrl(urlFix, headers);
            }

            // One colour per category tints the category labels, the separator bar and the line in
            // the activity's layout.
            int color = Utils.getColorByCategory(getActivity(), e.getCategory());
            setTextColor(R.id.tNewsEditoria, color);
            setTextColor(R.id.tNewsEditoriaBar, color);
            setTextColor(R.id.tNewsSubEditoria, color);

            String categ1 = Utils.getFormattedCategoryName(e.getCategory()).toUpperCase(Locale.getDefault());
            // The sub-category label and its bar show only when the subject differs from the
            // category name, ignoring case, and the entry is not a showcase entry; a subject equal
            // to the category in different case hides both.
            String categ2 = StringUtils.capitalize(e.getSubject());
            setText(R.id.tNewsEditoria, categ1, mLabelCategoryEasterEgg);
            setText(R.id.tNewsSubEditoria, categ2, mLabelCategoryEasterEgg);

            // verifica se existe sub-editoria
            if (!StringUtils.equalsIgnoreCase(categ1, categ2) && !entry.homeShowCase) {
                showView(R.id.tNewsSubEditoria);
                showView(R.id.tNewsEditoriaBar);
            } else {
                goneView(R.id.tNewsSubEditoria);
                goneView(R.id.tNewsEditoriaBar);
            }

            // lineNews is looked up in the activity, not in this fragment's view, so it must exist
            // in the host's layout.
            getActivity().findViewById(R.id.lineNews).setBackgroundColor(color);

            // seta o icone do download
            ReadLaterItem readLaterItem = new AtomEntryReadLaterItem(entry);
            boolean containsOffline = readLaterManager.contains(readLaterItem);
            btnDownload.setImageResource(containsOffline ? R.drawable.btn_baixado : R.drawable.btn_baixar);
            btnDownload.setOnClickListener(onClickDownload(readLaterItem));

            WeatherCity city = WeatherCity.getPrefs(getActivity());
            String canal = "";

            // Maps the originating tab to the channel name for the track; any tab not listed falls
            // to the highlights name.
            switch (this.tabId) {
                case R.id.tabTodas:
                    canal = getResources().getString(R.string.todas);
                    break;
                case R.id.tabNoticias:
                    canal = getResources().getString(R.string.noticias);
                    break;
                case R.id.tabEsporte:
                    canal = getResources().getString(R.string.esporte);
                    break;
                case R.id.tabEntretenimento:
                    canal = getResources().getString(R.string.entretenimento);
                    break;
                case R.id.tabEstiloDeVida:
                    canal = getResources().getString(R.string.mulher);
                    break;
                default:
                    canal = getResources().getString(R.string.destaques);

            }

            NewsDetailOmnitureTrack track = new NewsDetailOmnitureTrack(canal, entry.getTitle(), city.name);
            UOLOmnitureManager.getInstance().sendTrack(track);
        }
    }

    /**
     * A save starts only when the read-later folder exists, the item is not stored yet and the
     * store has room; exceptions thrown here are only logged.
     */
    private View.OnClickListener onClickDownload(final ReadLaterItem readLaterItem) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (readLaterManager.isFolderCreated()) {
                        // nao inclui o arquivo, se ele ja existe
                        if (readLaterManager.contains(readLaterItem)) {
                            return;
                        }

                        if (readLaterManager.isFull()) {
                            FragmentActivity activity = getActivity();
                            Uol.alert(activity, activity.getString(R.string.error_read_later_full));
                        } else {
                            // muda icone do download
                            btnDownload.setImageResource(R.drawable.btn_baixando);
                            // inicia o processo de salvar a noticia
                            Transaction t = TransactionReadLater(readLaterManager, readLaterItem, webView.getOriginalUrl());
                            // The page saved is the web view's original URL, the one first
                            // requested before any redirects, and the in-progress icon stays until
                            // updateView sets the final one.
                            startThread(t);
                        }
                    } else {
                        Uol.alert(getActivity(), getActivity().getString(R.string.error_read_later_permission));
                    }
                } catch (Exception e) {
                    Log.e(TAG_FRAG, "Erro ao acessar o ler mais tarde!", e);
                }
            }
        };
    }

    /**
     * Builds the save transaction: execute pauses 200 ms and then saves the page shown in webView,
     * updateView sets the icon, and onError removes the item again and alerts.
     */
    private Transaction TransactionReadLater(final ReadLaterManager manager, final ReadLaterItem readLaterItem, final String url) {
        return new TransactionTemplate() {
            private boolean ok;

            public void execute() throws Exception {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                ok = manager.save(readLaterItem, webView, url, false);
            }

            public void updateView() {
                // The icon and the alert come from the manager's state rather than from the save
                // result alone, so an item already saved by an earlier tap raises no alert.
                boolean saved = readLaterManager.contains(readLaterItem);
                int i = saved ? R.drawable.btn_baixado : R.drawable.btn_baixar;
                // Change btn
                btnDownload.setImageResource(i);
                // The alert appears only when the save reported failure and the item is still not
                // stored.
                if (!ok && !saved) {
                    Uol.alert(getActivity(), getString(R.string.error_read_later));
                }
            }

            public boolean onError(Throwable exception) {
                Uol.logError(exception.getMessage(), exception);
                manager.remove(readLaterItem);
                Uol.alert(getActivity(), getString(R.string.error_read_later));
                return true;
            }
        };
    }

    protected void showLayoutOffline() {
        layoutNewsOnline.setVisibility(View.GONE);
        layoutNewsOffline.setVisibility(View.VISIBLE);
    }

    protected void showLayoutOnline() {
        layoutNewsOnline.setVisibility(View.VISIBLE);
        layoutNewsOffline.setVisibility(View.GONE);
    }

    /**
     * A showcase item, when present, takes priority over entry.
     */
    @Override
    public void refresh(boolean automatic) {
        super.refresh(automatic);
        if (showCaseItem != null) {
            updateNews(showCaseItem.getAtomEntry());
        } else {
            updateNews(entry);
        }

    }

    /**
     * Tells a swipe from a tap by horizontal distance: from a down at x=400 to an up at x=200,
     * deltaX is -200, beyond 150, so the next entry opens; an up at x=600 opens the previous one;
     * a move of 150 pixels or less marks a tap on a link.
     */
    private class WebViewOnTouchListener implements View.OnTouchListener {
        private float mStartPoint;
        private float mEndPoint;
        private static final int MIN_DISTANCE = 150;

        public boolean onTouch(View webview, android.view.MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartPoint = event.getX();
                    break;

                case MotionEvent.ACTION_UP:
                    mEndPoint = event.getX();

                    float deltaX = mEndPoint - mStartPoint;

                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        if (mEndPoint > mStartPoint) {
                            showPrevious();
                        } else {
                            showNext();
                        }
                    } else {
                        mClickedOnLink = true;
                    }
                    break;
                default:
                    break;

            }
            // Returning false leaves the event to the web view, so scrolling and link taps still
            // work.
            return false;
        }
    }

    // EasterEgg do Crashlytics
    private View.OnClickListener mLabelCategoryEasterEgg = new View.OnClickListener() {
        // Passed to setText for the category labels; each tap goes to one lazily created
        // CrashlyticsEasterEggControl, which decides whether to throw.
        @Override public void onClick(View v) {
            if (mCrashlyticsEasterEggControl == null) {
                mCrashlyticsEasterEggControl = new CrashlyticsEasterEggControl();
            }
            mCrashlyticsEasterEggControl.throwExceptionIfNecessary();
        }
    };
}
