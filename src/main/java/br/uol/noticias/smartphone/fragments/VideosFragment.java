/*
 * Shows a list of recent videos for the videos tab. refresh runs a VideosRefreshTransaction that
 * fetches the videos and then rebuilds the list adapter or shows the empty view. TabsFragment
 * reports tab selection through onTabSelectionChanged, and onResume sends an analytics page track
 * only while this tab is the visible one.
 */
package br.uol.noticias.smartphone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.Video;
import br.uol.noticias.domain.VideosWrapper;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.omniture.VideosHomeOmnitureTrack;
import br.uol.noticias.smartphone.domain.Entry;
import br.uol.noticias.smartphone.domain.VideoEntry;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.view.EntryHeaderViewController;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends SmartphoneUolFragment {

    private ListView contentListView;

    private View noContentView;

    private EntryTouchListener touchListener;

	/**
	 * Updated by onTabSelectionChanged; decides whether onResume counts as a view of the videos
	 * tab.
	 */
	private boolean mIsCurrentTab;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        touchListener = new EntryTouchListener();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.entry_list_fragment, container, false);
        contentListView = (ListView) root.findViewById(R.id.contentListView);
        contentListView.setAdapter(new EntryListViewAdapter(getContext()));
        noContentView = root.findViewById(R.id.noContentView);
        return root;
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads the list as soon as the fragment is ready; the call is automatic, so no alert
        // appears when offline.
        refresh(true);
    }

    @Override
    public void refresh(boolean automatic) {
        super.refresh(automatic);

        if (isNetworkOn()) {
            noContentView.setVisibility(View.GONE);
            startThread(new VideosRefreshTransaction());

        } else {
            // The offline alert appears only for a manual refresh; automatic ones just show the
            // empty view.
            if (!automatic) {
                alert(R.string.error_network_unavailable);
            }
            noContentView.setVisibility(View.VISIBLE);
        }
    }
    
	public void onResume() {
		super.onResume();
		if(mIsCurrentTab) {
			// A resume caused by returning from an ad is not tracked; instead the application flag
			// is cleared here, so the next resume is tracked again. TabsFragment.onResume reads
			// the same flag.
			if (!UolApplication.getInstance().getIsReturningFromAd()) {
				WeatherCity city = WeatherCity.getPrefs(getActivity());
				// The track carries the city name read from the stored weather preferences.
				VideosHomeOmnitureTrack track = new VideosHomeOmnitureTrack(city.name);
				UOLOmnitureManager.getInstance().sendTrack(track);
			}else {
				UolApplication.getInstance().setIsReturningFromAd(false);
			}
		}
	}
	
	@Override
	public void onTabSelectionChanged(boolean shown) {
		super.onTabSelectionChanged(shown);
		mIsCurrentTab = shown;
	}

    private class VideosRefreshTransaction implements Transaction {

        /**
         * Set in execute and read in updateView, so updateView must run after execute.
         */
        private VideosWrapper videos;

        @Override
        public void execute() throws Exception {
            // Asks the service for at most 20 videos.
            videos = UolService.getVideos(20);
        }

        @Override
        public void updateView() {
            // A null wrapper, a null list or an empty list all lead to the same empty state, with
            // the adapter removed.
            if (videos == null || videos.videos == null || videos.videos.isEmpty()) {
                contentListView.setAdapter(null);
                contentListView.setVisibility(View.INVISIBLE);
                noContentView.setVisibility(View.VISIBLE);

            } else {
                // A new adapter is built on every refresh, with date headers, the video header
                // style and the shared touch listener.
                EntryListViewAdapter adapter = new EntryListViewAdapter(getContext());
                adapter.setShowDateHeader(true);
                adapter.setViewType(EntryHeaderViewController.ViewType.VIDEO);
                adapter.setTouchListener(touchListener);
                adapter.addItems(getEntries());
                contentListView.setAdapter(adapter);
                contentListView.setVisibility(View.VISIBLE);
                noContentView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean onError(final Throwable exception) {
            return false;
        }

        /**
         * Wraps each Video in a VideoEntry, keeping the service order.
         */
        private List<Entry> getEntries() {
            List<Entry> result = new ArrayList<Entry>();
            for (Video video : videos.videos) {
                result.add(new VideoEntry(video));
            }
            return result;
        }

        @Override
        public boolean isInternetConnectionRequired() {
            return true;
        }
    }
}
