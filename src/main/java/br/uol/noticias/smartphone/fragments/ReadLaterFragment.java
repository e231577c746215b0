/*
 * Shows the saved read-later items as a list, opens a tapped one in an overlay web view, and
 * deletes items either one at a time from that overlay or in bulk through a remove mode driven by
 * the options menu. Each refresh hands a ReadLaterRefreshTransaction to startThread: its execute
 * loads the items from readLaterManager, and its updateView rebuilds the list adapter or shows the
 * empty view. The removeMode flag is shared by the menu, which shows different items for each
 * mode, and by each new adapter, which shows selection controls only while the flag is set.
 * Omniture tracks go out on resume when this tab is current, when the details overlay is hidden,
 * and once per deleted item.
 */
package br.uol.noticias.smartphone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.veltaren.utils.DialogUtis;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.domain.Cinema;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.omniture.ReadLaterHomeOmnitureTrack;
import br.uol.noticias.omniture.UserActionsOmnitureTrack;
import br.uol.noticias.services.readlater.ReadLaterItem;
import br.uol.noticias.services.readlater.UolWebView;
import br.uol.noticias.smartphone.domain.Entry;
import br.uol.noticias.smartphone.domain.MovieEntry;
import br.uol.noticias.smartphone.domain.NewsEntry;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.utils.AtomEntryReadLaterItem;
import br.uol.noticias.utils.CrashlyticsEasterEggControl;
import br.uol.noticias.utils.LayoutTouchListener;
import br.uol.noticias.utils.MovieReadLaterItem;
import br.uol.noticias.utils.Utils;
import br.uol.noticias.view.EntryHeaderViewController;
import br.uol.xml.atom.AtomEntry;

import java.util.ArrayList;
import java.util.List;

public class ReadLaterFragment extends SmartphoneUolFragment {

    private static final String LOG_TAG = ReadLaterFragment.class.getSimpleName();

    private ListView contentListView;
    private View noContentView;

    /**
     * True while the list shows selection controls for bulk deletion. onPrepareOptionsMenu reads
     * it to pick menu items, updateView copies it into each new adapter, and a tab change resets
     * it to false.
     */
    private boolean removeMode;

    /**
     * One instance, created in onCreate, is given to every adapter that updateView builds, so
     * tapping a row of any rebuilt list opens that entry's details.
     */
    private EntryTouchListener entryTouchListener;

    /**
     * Set from onTabSelectionChanged; onResume sends the list screen track only while this is
     * true.
     */
    private boolean mIsCurrentTab;

    //Easter Egg
    private CrashlyticsEasterEggControl mCrashlyticsEasterEggControl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryTouchListener = new EntryTouchListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout
        View view = inflater.inflate(R.layout.entry_list_fragment, container, false);

        contentListView = (ListView) view.findViewById(R.id.contentListView);
        // Placeholder adapter so the list has one before the first refresh transaction replaces
        // it.
        contentListView.setAdapter(new EntryListViewAdapter(this.getContext()));

        noContentView = view.findViewById(R.id.noContentViewReadLater);

        return view;
    }

    @Override
    public void onResume() {
        // Reloads the stored items on every resume, also passing true so the superclass refresh
        // can update banners.
        refresh(true);
        super.onResume();
        if (mIsCurrentTab) {
            // A resume caused by returning from an ad is not tracked, and the flag is cleared so
            // the next normal resume is tracked again.
            if (!UolApplication.getInstance().getIsReturningFromAd()) {
                sendOmnitureTrack();
            } else {
                UolApplication.getInstance().setIsReturningFromAd(false);
            }
        }
    }

    /**
     * Show details of a read later entry.
     * @param entry The entry to display.
     */
    private void showEntryDetails(final Entry entry) {

        activity.getTabsFragment().getBannerFragment().refresh();

        // Inflated without a parent because the view is handed to showOverlay below rather than
        // attached here.
        View detailsView = LayoutInflater.from(getContext()).inflate(R.layout.news_detail_web, null);

        // Hides the buttons
        detailsView.findViewById(R.id.buttonReadLater).setVisibility(View.GONE);
        detailsView.findViewById(R.id.buttonShare).setVisibility(View.GONE);

        // Category title
        TextView labelCategory = (TextView) detailsView.findViewById(R.id.labelCategory);
        labelCategory.setText(Utils.getFormattedCategoryName(entry.getCategory()));
        labelCategory.setTextColor(Utils.getColorByCategory(getContext(), entry.getCategory()));
        labelCategory.setOnClickListener(mLabelCategoryEasterEgg);

        // Displays progress and loads the web page
        View progressView = detailsView.findViewById(R.id.progress);
        UolWebView webView = (UolWebView) detailsView.findViewById(R.id.webview);
        webView.setEditorial(getString(R.string.news_content_read_later_action_omniture_param));
        if (webView != null) {
            webView.setProgressView(progressView);
        }

        View button = detailsView.findViewById(R.id.buttonRemove);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtis.alertDialogConfirm(getActivity(), R.drawable.icon,
                        getString(R.string.noticia_confirma_excluir_title),
                        getString(R.string.noticia_confirma_excluir), getString(R.string.sim), new Runnable() {
                            @Override
                            public void run() {
                                // On confirmation the entry is removed from storage, the overlay
                                // closes, the tabs come back, and the list is reloaded without a
                                // banner update so the deleted row is gone before the delete track
                                // is sent.
                                readLaterManager.remove(entry.toReadLaterItem());
                                activity.hideOverlay();
                                activity.showTabs();
                                refresh(false);

                                // Create omniture action track
                                UserActionsOmnitureTrack track = new UserActionsOmnitureTrack(
                                        getString(R.string.read_later_screen_omniture_param),
                                        getString(R.string.read_later_delete_action_omniture_param));
                                UOLOmnitureManager.getInstance().sendTrack(track);
                            }

                        }, getString(R.string.nao), null);
            }
        });

        // Show the overlay
        activity.showOverlay(detailsView, ActionBarFragment.Mode.LOGO_ONLY, true, false, null, new TabsFragment.OverlayListener(){
            @Override
            public void reload() {}
        });

        if (webView != null) {
            // Set before loadUrl so that pages which declare no charset are decoded as UTF-8.
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.loadUrl(entry.getUrl());
        }

        //Add to Fabric log
        UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, entry);
    }

    @Override
    public void refresh(boolean updateBanners) {
        super.refresh(updateBanners);
        // The list is always rebuilt from storage rather than patched in place, so every change to
        // the items or to removeMode shows only after this runs.
        startThread(new ReadLaterRefreshTransaction());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.read_later, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Outside remove mode only the "remove" item is visible; inside it, only "remove selected"
        // and "cancel" are.
        menu.findItem(R.id.itemRemove).setVisible(!removeMode);
        menu.findItem(R.id.itemRemoveSelected).setVisible(removeMode);
        menu.findItem(R.id.itemCancelSelected).setVisible(removeMode);
    }

    @Override
    public void onHideOverlay(View v) {
        super.onHideOverlay(v);
        // Hiding the details overlay brings the user back to the list, so the list screen is
        // tracked again.
        sendOmnitureTrack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass result is ignored; only the switch below decides whether the item was
        // handled.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.itemRemove: {
                setRemoveMode(true);
                return true;
            }
            case R.id.itemRemoveSelected: {
                // The adapter can be null because updateView sets it to null when there are no
                // stored items.
                EntryListViewAdapter adapter = (EntryListViewAdapter) contentListView.getAdapter();
                if (adapter != null) {
                    List<Entry> selectedEntries = adapter.getSelectedEntries();
                    if (selectedEntries != null) {
                        for (Entry entry : selectedEntries) {
                            // Convert entry to read later item, and pass it to the read later manager
                            ReadLaterItem readLaterItem = null;
                            // Reverses the mapping used in getItems: an AtomEntry source becomes
                            // an AtomEntryReadLaterItem and a Cinema.Movie becomes a
                            // MovieReadLaterItem. Any other source is logged and skipped without a
                            // removal or a track; with three selected entries of which one has an
                            // unknown source, two items are removed and two tracks are sent.
                            if (entry.getSource() instanceof AtomEntry) {
                                AtomEntry atomEntry = (AtomEntry) entry.getSource();
                                readLaterItem = new AtomEntryReadLaterItem(atomEntry);
                            } else if (entry.getSource() instanceof Cinema.Movie) {
                                Cinema.Movie movie = (Cinema.Movie) entry.getSource();
                                readLaterItem = new MovieReadLaterItem(movie);
                            } else {
                                Uol.warn("Unknown entry's source type: " + String.valueOf(entry.getSource().getClass()));
                                continue;
                            }
                            readLaterManager.remove(readLaterItem);

                            // Create omniture action track
                            UserActionsOmnitureTrack track = new UserActionsOmnitureTrack(
                                    getString(R.string.read_later_screen_omniture_param),
                                    getString(R.string.read_later_delete_action_omniture_param));
                            UOLOmnitureManager.getInstance().sendTrack(track);
                        }
                    }
                }
                // Leaving remove mode refreshes the list, so the deleted rows disappear and the
                // selection controls are hidden in one rebuild.
                setRemoveMode(false);
                return true;
            }
            case R.id.itemCancelSelected: {

                EntryListViewAdapter adapter = (EntryListViewAdapter) contentListView.getAdapter();
                if (adapter != null) {
                    List<Entry> selectedEntries = adapter.getSelectedEntries();
                    if (selectedEntries != null) {
                        // Cancel deletes nothing; it only clears the selected list before the
                        // refresh from setRemoveMode rebuilds the adapter.
                        selectedEntries.clear();
                    }
                }
                setRemoveMode(false);
                return true;
            }
        }
        return false;
    }

    public void setRemoveMode(boolean removeMode) {
        // Every call refreshes without a banner update, because a new adapter is needed to show or
        // hide the selection controls.
        this.removeMode = removeMode;
        refresh(false);
    }

    @Override
    public void onTabSelectionChanged(boolean visible) {
        super.onTabSelectionChanged(visible);
        // Any tab change drops remove mode, and the options menu is only contributed while this
        // tab is visible.
        removeMode = false;
        mIsCurrentTab = visible;
        setHasOptionsMenu(visible);
    }

    /**
     * Send Omniture track for read later list screen.
     */
    private void sendOmnitureTrack() {
        WeatherCity weatherCity = WeatherCity.getPrefs(getActivity());
        // The screen track carries the name of the weather city stored in preferences.
        ReadLaterHomeOmnitureTrack track = new ReadLaterHomeOmnitureTrack(weatherCity.name);
        UOLOmnitureManager.getInstance().sendTrack(track);
    }

    /**
     * Loads the stored items in execute and applies them to the views in updateView; the items
     * field carries the result from one step to the other.
     */
    private class ReadLaterRefreshTransaction implements Transaction {

        private List<ReadLaterItem> items;

        @Override
        public void execute() throws Exception {
            items = readLaterManager.retrieve();
        }

        @Override
        public void updateView() {
            // An empty store removes the adapter and swaps the list for the no-content view.
            if (items.isEmpty()) {
                contentListView.setAdapter(null);
                contentListView.setVisibility(View.INVISIBLE);
                noContentView.setVisibility(View.VISIBLE);
            } else {
                EntryListViewAdapter adapter = new EntryListViewAdapter(getContext());
                adapter.setAscendingOrder(true);
                adapter.setShowDateHeader(false);
                // Selection controls follow removeMode as it stands when updateView runs, not when
                // the refresh was requested.
                adapter.setSelectionVisible(removeMode);
                adapter.setViewType(EntryHeaderViewController.ViewType.READ_LATER);
                adapter.setTouchListener(entryTouchListener);
                // Rows are built from the converted Entry list, so items of unknown type never
                // show up.
                adapter.addItems(getItems());
                contentListView.setAdapter(adapter);
                contentListView.setVisibility(View.VISIBLE);
                noContentView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean onError(Throwable t) {
            return false;
        }

        /**
         * Returns the list of {@link Entry} to  display.
         * @return A list of {@link Entry}
         */
        private List<Entry> getItems() {
            List<Entry> result = new ArrayList<Entry>();
            // A null or empty item list yields an empty result.
            if (items != null && !items.isEmpty()) {
                Entry entry;
                for (ReadLaterItem item : items) {
                    // Each stored item is wrapped by its type; unknown types are only logged, so
                    // five stored items with one of an unknown type give four rows.
                    if (item instanceof AtomEntryReadLaterItem) {
                        AtomEntry atomEntry = ((AtomEntryReadLaterItem) item).getEntry();
                        entry = new NewsEntry(atomEntry);
                        result.add(entry);
                    } else if (item instanceof MovieReadLaterItem) {
                        Cinema.Movie movie = ((MovieReadLaterItem) item).getMovie();
                        entry = new MovieEntry(movie);
                        result.add(entry);
                    } else {
                        Uol.warn("Unknown item's type: " + String.valueOf(item.getClass()));
                    }
                }
            }
            return result;
        }

        @Override
        public boolean isInternetConnectionRequired() {
            // Declares that this transaction does not need an internet connection.
            return false;
        }
    }

    private class EntryTouchListener extends LayoutTouchListener {

        @Override
        protected void perform(View view) {
            // Relies on the adapter having set each row's tag to its Entry; a tag of any other
            // type fails this cast.
            showEntryDetails((Entry) view.getTag());
        }
    }

    /**
     * Clicking the category label lets the easter egg control throw an exception when it decides to.
     */
    private View.OnClickListener mLabelCategoryEasterEgg = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Created on the first tap of a category label and kept in the field, so later taps
            // reuse the same instance.
            if (mCrashlyticsEasterEggControl == null) {
                mCrashlyticsEasterEggControl = new CrashlyticsEasterEggControl();
            }
            mCrashlyticsEasterEggControl.throwExceptionIfNecessary();
        }
    };
}
