/*
 * Opens tapped feed entries on smartphone screens: videos go to a video activity, picture albums
 * to a full-screen gallery overlay, external news to a browser, and other news to a swipeable
 * detail overlay. EntryTouchListener reads the Entry stored as a view tag and routes it.
 * showNewsDetail and showPictureAlbum build overlay views and hand them to the hosting
 * MainSmartphone, while network work runs through startThread transactions. The activity field is
 * set only in onAttach when the host is a MainSmartphone, and most methods dereference it, so they
 * need that attachment first. The current pager adapter and gallery root are kept in fields so
 * that lifecycle callbacks and back handling can reach the overlay being shown.
 */
package br.uol.noticias.smartphone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.veltaren.view.PageControl;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.PicturesWrapper;
import br.uol.noticias.domain.PicturesWrapper.Picture;
import br.uol.noticias.domain.Video;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.omniture.AlbumPictureOmnitureTrack;
import br.uol.noticias.omniture.HomeShareOmnitureTrack;
import br.uol.noticias.omniture.UserActionsOmnitureTrack;
import br.uol.noticias.services.readlater.ReadLaterItem;
import br.uol.noticias.services.readlater.ReadLaterManager;
import br.uol.noticias.services.readlater.ReadLaterTransaction;
import br.uol.noticias.services.readlater.UolWebView;
import br.uol.noticias.services.share.ShareService;
import br.uol.noticias.smartphone.MainSmartphone;
import br.uol.noticias.smartphone.VideoActivity;
import br.uol.noticias.smartphone.domain.Entry;
import br.uol.noticias.smartphone.domain.NewsEntry;
import br.uol.noticias.smartphone.domain.VideoEntry;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.PictureGalleryAdapter;
import br.uol.noticias.utils.LayoutTouchListener;
import br.uol.noticias.webview.external.BrowserBean;
import br.uol.noticias.webview.external.BrowserStarter;
import br.uol.xml.atom.AtomEntry;

import java.util.List;

public abstract class SmartphoneUolFragment extends UolFragment {

    private static final String LOG_TAG = SmartphoneUolFragment.class.getSimpleName();
    protected MainSmartphone activity;
    protected ReadLaterManager readLaterManager;
    /**
     * Set only by showNewsDetail and replaced each time a detail opens; it stays null until then,
     * hence the null checks in onPause and onResume.
     */
    private EntryViewPagerAdapter pagerAdapter;
    /**
     * True while the gallery has hidden the header, tabs and album chrome; toggleViews flips it on
     * every call, even when activity is null.
     */
    private boolean viewToggleControl;
    /**
     * Last gallery layout inflated by showPictureAlbum; resetPictureState clears it after
     * restoring the chrome.
     */
    private View root;
    protected ShareService shareService;

    @Override
    public void onAttach(Activity activity) {
        // readLaterManager is created for any host, but activity stays null unless the host is a
        // MainSmartphone.
        super.onAttach(activity);
        if (activity instanceof MainSmartphone) {
            this.activity = (MainSmartphone) activity;
        }

        this.readLaterManager = new ReadLaterManager(activity);
    }

    @Override
    public boolean onBackPressed() {
        // Restores any chrome the gallery hid before the base class handles the back press.
        Uol.log("SmartphoneUolFragment", "onBackPressed()");
        resetPictureState();
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the adapter of the most recent detail overlay gets the pause.
        if (pagerAdapter != null) {
            pagerAdapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            pagerAdapter.onResume();
        }
    }

    /**
     * Default has no list; subclasses that show one override this so EntryTouchListener can pass
     * its adapter to the detail pager for swiping between entries.
     */
    protected ListView getListView() {
        return null;
    }

    public void setIgnoreInteractions(boolean ignoreInteractions) {
        // Needs the fragment view to exist; layouts without interactionControl are left alone,
        // otherwise that view is made clickable while interactions are ignored, so it takes the
        // clicks itself.
        View interactionControl = getView().findViewById(R.id.interactionControl);
        if (interactionControl != null) {
            interactionControl.setClickable(ignoreInteractions);
        }
    }

    public void showNewsDetail(Entry entry, EntryListViewAdapter listAdapter) {
        final View v = LayoutInflater.from(activity).inflate(R.layout.news_detail, null);
        // The remove button is hidden in this detail view.
        v.findViewById(R.id.buttonRemove).setVisibility(View.GONE);
        v.setTag(entry);
        // Linka os botoes
        configButtonReadLater(entry, v);
        // ViewPager
        final ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        // The previous adapter, if any, is dropped here; onPause, onResume and the read-later
        // button all use this newest one.
        pagerAdapter = new EntryViewPagerAdapter(this, v, listAdapter);
        // Entrada inicial para carregar a News
        pagerAdapter.setInitialEntry(entry);

        // Keeps one page on each side of the current one loaded.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);

        // With a list adapter the pager opens on the tapped entry's position; without one it shows
        // the single initial entry at page 0.
        if (listAdapter != null) {
            // posiciona no item clicado
            int entryIndex = listAdapter.getNewsEntries().indexOf(entry);
            // setCurrentItem(0) on a pager already at 0 fires no page change, so the first entry
            // is selected by hand to load it. For index 3, setCurrentItem(3, false) jumps without
            // animation and the listener then receives onPageSelected(3).
            if (entryIndex == 0) {
                pagerAdapter.onPageSelected(0);
            } else {
                viewPager.setCurrentItem(entryIndex, false);
            }
        } else {
            pagerAdapter.onPageSelected(0);
        }

        // Mostra a tela do detalhe da noticia
        activity.showOverlay(v, ActionBarFragment.Mode.LOGO_ONLY, true, false, null, new TabsFragment.OverlayListener() {
            @Override
            public void reload() {
                // Re-seleciona a página para reforcar o track (Omniture)
                pagerAdapter.onPageSelected(pagerAdapter.getCurrentPage());
            }
        });

        // The banner is refreshed once the detail overlay is on screen.
        activity.getTabsFragment().getBannerFragment().refresh();
    }

    private void showExternalWebview(Entry entry) {
        BrowserBean browserBean = new BrowserBean();
        browserBean.setMobileUrl(entry.getUrl());
        browserBean.setTitle(entry.getTitle());
        browserBean.setEditorial(entry.getEditorial());

        // The entry is logged to Crashlytics before the external browser is started with its URL,
        // title and editorial.
        UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, entry);
        BrowserStarter.openExternalBrowser(this.getActivity(), browserBean, true);
    }

    /**
     * The given view must contain buttonShare and buttonReadLater; the entry is set as its tag and
     * captured by both click handlers.
     */
    void configButtonReadLater(final Entry entry, View v) {
        final View frag = v;

        // Opcao de baixar/ler depois
        frag.setTag(entry);
        // Compartilhar
        ImageButton buttonShare = (ImageButton) frag.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city saved in WeatherCity preferences is sent with the share track.
                WeatherCity city = WeatherCity.getPrefs(getActivity());
                HomeShareOmnitureTrack track = new HomeShareOmnitureTrack(city.name);
                UOLOmnitureManager.getInstance().sendTrack(track);

                ShareService.getInstance().showShareDialog(SmartphoneUolFragment.this, entry, activity);
            }
        });

        // Guarda o item de download em uma variavel para evitar fazer a conversao toda hora
        final ReadLaterItem readLaterItem = entry.toReadLaterItem();

        // Ler mais tarde
        final ImageButton buttonReadLater = (ImageButton) frag.findViewById(R.id.buttonReadLater);
        // The icon shows whether this item is already in the read-later store when the detail
        // opens.
        buttonReadLater.setImageResource(readLaterManager.contains(readLaterItem) ? R.drawable.btn_baixado : R.drawable.btn_baixar);
        buttonReadLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of checks: no folder gives the permission alert; an item already stored is
                // ignored; a full store gives the full alert; otherwise the download starts. Any
                // exception is only logged.
                try {
                    if (readLaterManager.isFolderCreated()) {
                        if (!readLaterManager.contains(readLaterItem)) {
                            if (readLaterManager.isFull()) {
                                Uol.alert(activity, activity.getString(R.string.error_read_later_full));
                            } else {
                                // otimisticamente já muda o estado para baixando
                                buttonReadLater.setImageResource(R.drawable.btn_baixando);

                                // Takes the web view from the newest pager adapter so the
                                // transaction saves the page currently shown.
                                UolWebView webview = pagerAdapter.getWebView();
                                startThread(new ReadLaterTransaction(activity, readLaterItem, webview));

                                UserActionsOmnitureTrack readLaterTrack = new UserActionsOmnitureTrack(getString(R.string.news_content_screen_omniture_param), getString(R.string.news_content_read_later_action_omniture_param));

                                UOLOmnitureManager.getInstance().sendTrack(readLaterTrack);
                            }
                        }
                    } else {
                        Uol.alert(activity, activity.getString(R.string.error_read_later_permission));
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Erro ao acessar o ler mais tarde!", e);
                }
            }
        });
    }

    public void showVideo(Entry entry) {
        Video video;
        // News entries carry the video inside their AtomEntry source, video entries have the Video
        // as their source; any other entry type is only warned about and nothing opens.
        if (entry instanceof NewsEntry) {
            AtomEntry atomEntry = (AtomEntry) entry.getSource();
            video = atomEntry.getVideo();
        } else if (entry instanceof VideoEntry) {
            video = (Video) entry.getSource();
        } else {
            Uol.warn("Unknown video");
            return;
        }

        UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, entry);
        // Carrega tela de video
        Intent intent = new Intent(activity, VideoActivity.class);
        // The Video travels to VideoActivity as the extra under the key video.
        intent.putExtra("video", video);

        startActivity(intent);
    }

    public void showPictureAlbum(Entry entry) {
        Uol.log("albumfullscreen", "SmartphoneUolFragment.showPictureAlbum()");
        root = LayoutInflater.from(activity).inflate(R.layout.picture_gallery, null);
        View progress = root.findViewById(R.id.progress);
        final PageControl pageControl = (PageControl) root.findViewById(R.id.albumGallery);
        final String albumName;
        // The album title falls back to the entry title when missing.
        if (entry.getAlbumTitle() == null) {
            albumName = entry.getTitle();
        } else {
            albumName = entry.getAlbumTitle();
        }
        TextView titleView = (TextView) root.findViewById(R.id.albumTitle);
        titleView.setText(albumName);
        TextView albumMore = (TextView) root.findViewById(R.id.albumMore);
        // Esconde o link para a versao Web
        albumMore.setVisibility(View.INVISIBLE);

        // busca o photoId
        Integer photoID = null;
        // Only news entries carry a photo ID; other entries start the gallery at the first
        // picture.
        if (entry instanceof NewsEntry) {
            NewsEntry noticia = (NewsEntry) entry;
            AtomEntry entryAtom = (AtomEntry) noticia.getSource();
            photoID = entryAtom.getPhotoID();

            // Converte para indice iniciado em zero
            if (photoID > 0) {
                // Converts the 1-based ID to a zero-based index, e.g. 3 becomes 2; values of 0 or
                // below are kept as they are.
                photoID = photoID - 1;
            }
            Uol.log("photoId: " + photoID);
        }

        // Tapping a picture hides or shows the surrounding chrome through toggleViews.
        pageControl.setOnPageClickListener(new PageControl.OnPageClickListener() {
            public void onPageClicked(int pageSelected) {
                Uol.log("albumfullscreen", "onPageClicked.setOnPageClickListener()");
                PictureGalleryAdapter adapter = (PictureGalleryAdapter) pageControl.getAdapter();
                List<Picture> pictures = adapter.getPictures();

                Picture picture = pictures.get(pageSelected);

                toggleViews(root);
            }
        });

        // Captura os eventos de scroll
        pageControl.setOnPageChangeListener(new PageControl.OnPageChangeListener() {
            public void onPageChanged(int page) {
                Uol.log("albumfullscreen", "onPageClicked.onPageChanged()");
                // Work is done only while the gallery overlay is the current one, so page events
                // after it closes change nothing.
                View albumView = activity.retrieveCurrentOverlay(R.id.overlayPictureGallery);
                if (albumView != null) {
                    PictureGalleryAdapter adapter = (PictureGalleryAdapter) pageControl.getAdapter();
                    List<Picture> pictures = adapter.getPictures();

                    // Downloads the picture for the new page before its caption, source and
                    // pagination are shown.
                    adapter.downloadCurrent(pageControl, page);

                    Picture item = pictures.get(page);
                    TextView description = (TextView) albumView.findViewById(R.id.albumDescription);
                    // Atualiza a a descricao
                    description.setText(item.description);
                    ScrollView scroller = (ScrollView) albumView.findViewById(R.id.albumDescriptionScroller);
                    // Volta para o topo
                    scroller.scrollTo(0, 0);

                    // atualiza a fonte
                    TextView source = (TextView) albumView.findViewById(R.id.albumSource);
                    source.setText(item.source);
                    // atualiza a paginacao
                    TextView pagination = (TextView) albumView.findViewById(R.id.albumPagination);
                    // The page is zero-based, so page 0 of a 12-picture album fills the pagination
                    // string with 1 and 12.
                    String paginationText = getString(R.string.image_pagination, page + 1, adapter.getCount());
                    pagination.setText(paginationText);

                    // pre-carrega a proxima
                    adapter.downloadNext(pageControl, page);

                    WeatherCity city = WeatherCity.getPrefs(getActivity());
                    // The track uses the 1-based page number and the saved city name.
                    AlbumPictureOmnitureTrack track = new AlbumPictureOmnitureTrack(albumName, page + 1, city.name);
                    UOLOmnitureManager.getInstance().sendTrack(track);

                    UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, item.description, item.photo);
                }

            }
        });

        // Reenvia o track da foto atual quando o overlay for recarregado
        TabsFragment.OverlayListener listener = new TabsFragment.OverlayListener() {
            @Override
            public void reload() {
                WeatherCity city = WeatherCity.getPrefs(getActivity());
                // Reads the page from the PageControl at reload time, so the track matches the
                // picture currently shown.
                AlbumPictureOmnitureTrack track = new AlbumPictureOmnitureTrack(albumName, pageControl.getPage() + 1, city.name);
                UOLOmnitureManager.getInstance().sendTrack(track);
            }
        };

        // Carrega o album de fotos
        this.activity.showOverlay(root, ActionBarFragment.Mode.DEFAULT, false, true, null, listener);
        // Carrega as imagens de todo o albuns
        int photoIndex = photoID != null ? photoID : 0;
        // The progress view from the layout is passed along with the transaction; the gallery
        // opens at photoIndex once the pictures arrive.
        startThread(new LoadPictureAlbumDetailsTransaction(entry, pageControl, photoIndex), progress);

        // Exibe o interstitial
        UolApplication.getInstance().showInterstitialAd(getContext());
    }

    /**
     * On the first call it fades out the album chrome, tab widget and action bar over 500 ms,
     * blacks the tab host background and blocks the action bar and banner; the next call reverses
     * each step.
     */
    protected void toggleViews(View root) {
        TabHost tabHost = getTabHost();

        // Without a MainSmartphone host no view changes, yet the state below still flips.
        if (activity != null) {
            // Esconde o cabeçalho para mostrar o overlay total
            View actionBar = activity.findViewById(R.id.action_bar);
            TabWidget tabWidget = activity.getTabsFragment().getTabHost().getTabWidget();

            View[] views = {root.findViewById(R.id.layoutAnim), tabWidget, actionBar};
            if (!viewToggleControl) {
                if (tabHost != null) {
                    // Atualiza o background
                    tabHost.setBackgroundColor(Color.BLACK);
                }
                for (View view : views) {
                    alphaFadeOut(view, 500);
                }

                // Alterar o ActionBarFragment
                activity.getTabsFragment().getActionBarFragment().setIgnoreInteractions(true);

                activity.getTabsFragment().getBannerFragment().setIgnoreInteractions(true);
            } else {
                if (tabHost != null) {
                    // Atualiza o background
                    tabHost.setBackgroundDrawable(null);
                }
                for (View view : views) {
                    alphaFadeIn(view, 500);
                }

                // Alterar o ActionBarFragment
                activity.getTabsFragment().getActionBarFragment().setIgnoreInteractions(false);

                activity.getTabsFragment().getBannerFragment().setIgnoreInteractions(false);
            }
        }
        // Atualiza o estado
        viewToggleControl = !viewToggleControl;
    }

    public void resetPictureState() {
        // Acts only while the chrome is hidden and the stored root carries the gallery overlay ID;
        // root is then cleared so a later back press does not toggle again.
        if (viewToggleControl && root != null && root.getId() == R.id.overlayPictureGallery) {
            toggleViews(root);
            root = null;
        }
    }

    protected TabHost getTabHost() {
        // Looks up the standard tabhost ID in the activity and may return null, which toggleViews
        // checks.
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        return tabHost;
    }

    public static void alphaFadeIn(final View view, long durationMS) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(durationMS);
        // setFillAfter keeps the final alpha once the animation ends; the enabled state changes at
        // once, not when the fade completes.
        fadeIn.setFillAfter(true);
        view.startAnimation(fadeIn);
        view.setEnabled(true);
    }

    public static void alphaFadeOut(final View view, long durationMS) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(durationMS);
        fadeOut.setFillAfter(true);
        view.startAnimation(fadeOut);
        view.setEnabled(false);
    }

    protected class EntryTouchListener extends LayoutTouchListener {
        @Override
        protected void perform(View v) {
            // Without network only an alert is shown and the entry is not opened.
            if (!isNetworkOn()) {
                alert(R.string.error_network_unavailable);
            } else {
                // The entry comes from the tapped view's tag; a view without one is ignored.
                Entry entry = (Entry) v.getTag();
                if (entry != null) {
                    // Video is checked before picture album, and both before external and internal
                    // news.
                    if (entry.isVideo()) {
                        showVideo(entry);
                    } else if (entry.isPictureAlbum()) {
                        // album de fotos
                        showPictureAlbum(entry);

                    } else {
                        ListView listView = getListView();
                        EntryListViewAdapter listAdapter = null;
                        if (listView != null) {
                            // The list's adapter is cast to EntryListViewAdapter, so a subclass
                            // list must use that adapter type.
                            listAdapter = (EntryListViewAdapter) listView.getAdapter();
                        }

                        if (entry.isExternal()) {
                            // Noticia Externa
                            showExternalWebview(entry);
                        } else {
                            showNewsDetail(entry, listAdapter);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads an album's picture list from the entry URL in execute and fills the gallery in
     * updateView.
     */
    private class LoadPictureAlbumDetailsTransaction implements Transaction {

        private Entry entry;
        private int photoId;
        private PageControl pageControl;
        private PicturesWrapper pictures;

        @Override
        public boolean isInternetConnectionRequired() {
            // Tells the transaction runner that this work needs an internet connection.
            return true;
        }

        public LoadPictureAlbumDetailsTransaction(Entry entry, PageControl pageControl, int photoId) {
            this.entry = entry;
            this.pageControl = pageControl;
            this.photoId = photoId;
        }

        @Override
        public void execute() throws Exception {
            pictures = UolService.getPictures(entry.getUrl());
        }

        @Override
        public void updateView() {

            // If the gallery overlay is no longer current, the loaded pictures are discarded.
            View albumView = activity.retrieveCurrentOverlay(R.id.overlayPictureGallery);
            if (albumView != null) {
                // A missing wrapper or picture list is reported as unavailable data and closes the
                // overlay.
                if (pictures == null || pictures.pictures == null) {
                    alert(R.string.error_io_data_unavailable);
                    activity.hideOverlay();

                } else {
                    // Popula a galeria
                    pageControl.setAdapter(new PictureGalleryAdapter(getContext(), pictures.pictures, photoId));
                    // The adapter receives the start index too, and the PageControl jumps to that
                    // picture.
                    pageControl.setPage(photoId, false, true);
                }
            }
        }

        @Override
        public boolean onError(Throwable e) {
            // On a failed load the gallery overlay is closed.
            activity.hideOverlay();
            return false;
        }
    }
}
