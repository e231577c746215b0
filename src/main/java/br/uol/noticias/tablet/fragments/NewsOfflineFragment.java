/*
 * Loads the read-later items in a background transaction and turns them into a feed of AtomEntry
 * objects. If there is at least one, it marks the first entry as selected and passes it and the
 * feed to NewsOfflineActivity under the "AtomEntry" and "feed" keys that NewsListFragment reads.
 * It then removes itself. When there are no items, it shows the read-later image instead.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.services.readlater.ReadLaterItem;
import br.uol.noticias.services.readlater.ReadLaterManager;
import br.uol.noticias.tablet.NewsOfflineActivity;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.utils.AtomEntryReadLaterItem;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomFeed;

import java.util.ArrayList;
import java.util.List;

public class NewsOfflineFragment extends UolFragment {

    private static final String LOG_TAG = NewsOfflineFragment.class.getSimpleName();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_offline, container, false);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        startThread(TransactionGetNewsOffline());

    }

    private Transaction TransactionGetNewsOffline() {
        return new TransactionTemplate() {

            private AtomFeed feed;

            @Override
            public void execute() throws Exception {
                // Waits half a second before reading the stored items.
                Thread.sleep(500);
                ReadLaterManager readLaterManager = new ReadLaterManager(getActivity());
                // Recupera os itens offline
                List<ReadLaterItem> items = readLaterManager.retrieve();
                List<AtomEntry> entries = getAtomItems(items);
                // The feed stays null when nothing was stored, and updateView uses that null to
                // choose the empty-state branch.
                if (entries.size() > 0) {
                    feed = new AtomFeed();
                    feed.setEntries(entries);
                }
            }

            @Override
            public void updateView() {
                if (feed != null) {
                    // Safe to take index 0 because a feed is created only when there is at least
                    // one entry.
                    AtomEntry selectedEntry = feed.getEntries().get(0);
                    selectedEntry.setSelected(true);
                    Bundle b = new Bundle();
                    b.putSerializable("AtomEntry", selectedEntry);
                    b.putSerializable("feed", feed);
                    NewsOfflineActivity activity = (NewsOfflineActivity) getActivity();
                    activity.addFragments(b);
                    activity.showLayoutOnline();
                    // Remove o fragment
                    removeFragment();
                    hideView(R.id.imgReadLater);
                } else {
                    showView(R.id.imgReadLater);
                }
            }
        };
    }

    /**
     * Keeps only AtomEntryReadLaterItem items, in stored order, and logs a warning for each other
     * type. A null or empty input gives an empty list.
     */
    private List<AtomEntry> getAtomItems(List<ReadLaterItem> items) {
        List<AtomEntry> entries = new ArrayList<AtomEntry>();
        if (items != null && !items.isEmpty()) {
            for (ReadLaterItem item : items) {
                if (item instanceof AtomEntryReadLaterItem) {
                    AtomEntry atomEntry = ((AtomEntryReadLaterItem) item).getEntry();
                    entries.add(atomEntry);
                } else {
                    Uol.warn("Unknown item's type: " + item.getClass());
                }
            }
        }
        return entries;
    }

}
