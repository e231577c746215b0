/*
 * Runs the same video list logic as VideosListFragment but inflates the videos_list_pager_fragment
 * layout instead.
 */
package br.uol.noticias.tablet.fragments;

import br.uol.noticias.R;

public class VideosListPageControlFragment extends VideosListFragment {
    public static String TAG_FRAG = "videosListPagerFrag";

    @Override
    protected int getLayoutView() {
        return R.layout.videos_list_pager_fragment;
    }
}
