/*
 * Lists picture albums in a list view and, when one is picked, hands it to the other fragments of
 * the pictures screen. refresh starts a Transaction whose execute fetches the album feed from
 * UolService and whose updateView binds its entries to the list; a null feed leaves the list as it
 * was. A click hides the activity's popover, clears the thumbnail fragment and the central
 * pictures fragment, gives the latter the chosen entry, and refreshes both banner fragments, each
 * found by tag and skipped if absent.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.PictureFeed;
import br.uol.noticias.tablet.PicturesActivity;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.FeedHeaderAdapter;
import br.uol.xml.atom.AtomEntry;

import java.util.List;

public class PicturesAlbumListFragment extends UolFragment implements AdapterView.OnItemClickListener {
	
	public static String TAG_FRAG = "PicturesAlbumListFrag";

	private ListView listView;
	private PictureFeed pictureFeed;
	
	private FeedHeaderAdapter adapter;
	private List<AtomEntry> entries;
		
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pictures_album_list_fragment, container, false);
		
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		return view;
	}
			
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The album list loads as soon as the hosting activity exists.
		refresh();
	}
		
	private Transaction TransactionPicturesGallery() {
		return new Transaction() {
			
			public void execute() throws Exception {
				pictureFeed = UolService.getPictureThumbs();
			}
			
			public void updateView() {				
				if (pictureFeed != null) {
					entries = pictureFeed.getFeed().getEntries();

					adapter = new FeedHeaderAdapter(getActivity(), entries, R.layout.picture_album_list_popover_item);
					listView.setAdapter(adapter);
				}
			}
			
			public boolean onError(Throwable exception) {
				return false;
			}
			
			public boolean isInternetConnectionRequired() {
				return true;
			}
		};
	}

	/**
	 * The host must be PicturesActivity, as it is cast to reach hidePopover; the entry is read
	 * from this fragment's own adapter rather than the AdapterView passed in.
	 */
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// entry selecionado
		final AtomEntry e = (AtomEntry) this.adapter.getItem(position);
		
		// pega a referencia da activity
		PicturesActivity activity = (PicturesActivity)getActivity();
		// esconde o popover
		activity.hidePopover();

		// Each fragment is looked up by a literal tag, and its step is skipped when that fragment
		// is not attached.
		PicturesGalleryThumbsFragment t = (PicturesGalleryThumbsFragment) getFragmentManager().findFragmentByTag("PicturesGalleryThumbsFrag");
		if(t != null) {
			t.clear(true);
		}
		
		// limpa o fragment central
		PicturesFragment p = (PicturesFragment) getFragmentManager().findFragmentByTag("PicturesFragment");
		if(p != null) {
			p.clear();
			// informa o novo entry para ser renderizado
			p.setAtomEntry(e);
		}
		
		BannerSeloFragment b = (BannerSeloFragment)getFragmentManager().findFragmentByTag("bannerSeloFrag");
		if(b != null) {
			b.refresh(true);
		}
		
		BannerFragment bannerFragment = (BannerFragment)getFragmentManager().findFragmentByTag("bannerFrag");
		if(bannerFragment != null) {
			bannerFragment.refresh(true);
		}
	}
	
	public void refresh(boolean automatic) {
		Transaction t = TransactionPicturesGallery();
		startThread(t);
	}

	/**
	 * Returns the instance attached under TAG_FRAG in frag's fragment manager, or null when there
	 * is none.
	 */
	public static PicturesAlbumListFragment find(Fragment frag) {
		PicturesAlbumListFragment f = (PicturesAlbumListFragment) frag.getFragmentManager().findFragmentByTag(TAG_FRAG);
		return f;
	}
}
