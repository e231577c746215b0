/*
 * Header variant that hides the read-later button, and also hides the refresh button when hosted
 * in NewsOfflineActivity. It adds banner, video, news-list and picture fragments to the inherited
 * refresh list. The timer and the refresh order come from HeaderFragment.
 */
package br.uol.noticias.tablet.fragments;

import android.view.View;

import br.uol.noticias.R;
import br.uol.noticias.tablet.NewsOfflineActivity;

public class HeaderSimpleFragment extends HeaderFragment{

	/**
	 * Runs after super.initViews, so the listeners are already set and the buttons are only
	 * hidden. getActivity is available because this is reached from onCreateView.
	 */
	protected void initViews(View view) {
		super.initViews(view);
		
		// Não exibe no header
		view.findViewById(R.id.btnLerDepois).setVisibility(View.GONE);
		
		if(getActivity() instanceof NewsOfflineActivity) {
			view.findViewById(R.id.btnAtualizar).setVisibility(View.GONE);
		}
	}
	
	protected void execrefresh() {
		// Calls super first, so the base fragments are refreshed before these extra tags.
		super.execrefresh();

		BannerFragment banner = (BannerFragment) getFragmentManager().findFragmentByTag("bannerFrag");
		if (banner != null) {
			banner.refresh(true);
		}
		
		NewsListFragment nlist = (NewsListFragment) getFragmentManager().findFragmentByTag(NewsListFragment.TAG_FRAG);
		if (nlist != null) {
			nlist.refresh(true);
		}
		
		VideoFragment vFrag = (VideoFragment) getFragmentManager().findFragmentByTag(VideoFragment.TAG_FRAG);
		if (vFrag != null) {
			vFrag.refresh(true);
		}

		VideosListFragment vlist = (VideosListFragment) getFragmentManager().findFragmentByTag(VideosListFragment.TAG_FRAG);
		if (vlist != null) {
			vlist.refresh(true);
		}
		
		PicturesFragment pictures = (PicturesFragment) getFragmentManager().findFragmentByTag("PicturesFragment");
		if (pictures != null) {
			pictures.refresh(true);
		}
		
		PicturesGalleryThumbsFragment thumbs = (PicturesGalleryThumbsFragment) getFragmentManager().findFragmentByTag("PicturesGalleryThumbsFrag");
		if (thumbs != null) {
			thumbs.refresh(true);
		}
		
		PicturesAlbumListFragment albumList = (PicturesAlbumListFragment) getFragmentManager().findFragmentByTag(PicturesAlbumListFragment.TAG_FRAG);
		if (albumList != null) {
			albumList.refresh(true);
		}
	}
}
