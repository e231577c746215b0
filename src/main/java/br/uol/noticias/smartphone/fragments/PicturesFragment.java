/*
 * Shows the list of picture albums. refresh starts a background transaction that fetches the
 * picture thumbnail feed when the network is up, and its updateView either installs a new
 * EntryListViewAdapter of PictureEntry items or shows the empty view. The first load runs from
 * onActivityCreated as an automatic refresh. Tab selection is recorded so that onResume sends a
 * pictures-home track only while this tab is current. The ad-return flag skips one such track, and
 * hiding an overlay always sends one.
 */
package br.uol.noticias.smartphone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.PictureFeed;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.omniture.PicturesHomeOmnitureTrack;
import br.uol.noticias.smartphone.domain.Entry;
import br.uol.noticias.smartphone.domain.PictureEntry;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.view.EntryHeaderViewController;
import br.uol.xml.atom.AtomEntry;

import java.util.ArrayList;
import java.util.List;

public class PicturesFragment extends SmartphoneUolFragment {

	private ListView contentListView;
	private View noContentView;

	private EntryTouchListener touchListener;

	private boolean mIsCurrentTab;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any refresh, so every adapter built in updateView gets the same listener.
		touchListener = new EntryTouchListener();
		Uol.log("albumfullscreen", "PicturesFragment.onCreate()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.entry_list_fragment, container,
				false);
		contentListView = (ListView) v.findViewById(R.id.contentListView);

		// An empty placeholder adapter holds the list until the feed arrives.
		contentListView.setAdapter(new EntryListViewAdapter(getContext()));

		noContentView = v.findViewById(R.id.noContentView);

		return v;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Passing true marks the first load as automatic, so a missing network shows the empty
		// view but no alert.
		this.refresh(true);
	}

	public void refresh(boolean refresh) {
		super.refresh(refresh);
		if (isNetworkOn()) {
			this.noContentView.setVisibility(View.GONE);
			// The transaction is an inner instance tied to this fragment: execute fetches the feed
			// and updateView writes to this fragment's views.
			this.startThread(this.new PicturesRefreshTransaction());
		} else {
			// The network alert is shown only for a refresh the user started, that is when refresh
			// is false.
			if (!refresh) {
				alert(R.string.error_network_unavailable);
			}
			this.noContentView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTabSelectionChanged(boolean selected) {
		super.onTabSelectionChanged(selected);
		mIsCurrentTab = selected;
	}

	@Override
	public boolean onBackPressed() {
		Uol.log("albumfullscreen", "PicturesFragment.onBackPressed()");
		return super.onBackPressed();
	}

	@Override
	public void onHideOverlay(View overlay) {
		super.onHideOverlay(overlay);
		sendOmnitureTrack();
	}

	public void onResume() {
		super.onResume();
		// Same rule as the home tab: a return from an ad resets the flag and is not tracked as a
		// new view.
		if (mIsCurrentTab) {
			if (!UolApplication.getInstance().getIsReturningFromAd()) {
				sendOmnitureTrack();
			} else {
				UolApplication.getInstance().setIsReturningFromAd(false);
			}
		}
	}
	
	private class PicturesRefreshTransaction implements Transaction {

		private PictureFeed pictures;

		@Override
		public void execute() throws Exception {
			this.pictures = UolService.getPictureThumbs();
		}

		@Override
		public void updateView() {
			// A null result, null entries or an empty entry list all lead to the empty view;
			// getFeed() itself is expected to be non-null.
			if (pictures == null || pictures.getFeed().getEntries() == null || pictures.getFeed().getEntries().isEmpty()) {
				contentListView.setAdapter(null);
				contentListView.setVisibility(View.INVISIBLE);
				noContentView.setVisibility(View.VISIBLE);

			} else {
				EntryListViewAdapter adapter = new EntryListViewAdapter(getContext());
				// Each build gets a new adapter with date headers, the album-picture row type and
				// the shared touch listener, replacing the old one.
				adapter.setShowDateHeader(true);
				adapter.setViewType(EntryHeaderViewController.ViewType.ALBUM_PICTURE);
				adapter.setTouchListener(touchListener);
				adapter.addItems(getEntries());
				contentListView.setAdapter(adapter);
				contentListView.setVisibility(View.VISIBLE);
				noContentView.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Called only after updateView has found a non-empty entry list; each AtomEntry becomes
		 * one PictureEntry, in feed order.
		 */
		public List<Entry> getEntries() {
			final List<Entry> result = new ArrayList<Entry>();

			for (AtomEntry atom : pictures.getFeed().getEntries()) {
				result.add(new PictureEntry(atom));
			}

			return result;
		}

		@Override
		public boolean onError(Throwable result) {
			return false;
		}

		@Override
		public boolean isInternetConnectionRequired() {
			return true;
		}
	}

	private void sendOmnitureTrack() {
		WeatherCity city = WeatherCity.getPrefs(getActivity());
		// The track carries only the saved weather city's name.
		PicturesHomeOmnitureTrack track = new PicturesHomeOmnitureTrack(city.name);
		UOLOmnitureManager.getInstance().sendTrack(track);
	}
}
