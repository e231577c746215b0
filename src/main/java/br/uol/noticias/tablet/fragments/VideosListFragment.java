/*
 * Shows a list of videos, either in a ListView or as a paged strip with page dots, and keeps one
 * video marked as selected. The choice depends on which views the inflated layout contains.
 * onActivityCreated restores the wrapper, the selected video and the page from the arguments or
 * the saved state. It then either redraws from them or passes a fetch transaction to startThread,
 * whose updateView builds the list adapter or the page control and then calls setVideo. Clicking
 * an item clears every selected flag, marks the clicked video, updates the counter and page,
 * pushes the video to VideoFragment and refreshes the banner fragments found by tag. Subclasses
 * change only the layout, through getLayoutView.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.veltaren.utils.ColorUtils;
import br.veltaren.view.PageControl;
import br.veltaren.view.PageView;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.Video;
import br.uol.noticias.domain.VideosWrapper;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.VideoListAdapter;
import br.uol.noticias.utils.Utils;
import br.uol.noticias.utils.ViewUtils;

import java.util.List;

/**
 * Item clicks serve the list mode and page changes serve the paged mode; clear and updateView pick
 * the mode by checking whether listView is null.
 */
public class VideosListFragment extends UolFragment implements AdapterView.OnItemClickListener,PageControl.OnPageChangeListener {
    /**
     * Tag for looking this fragment up; the subclass hides it with its own static value.
     */
    public static String TAG_FRAG = "videosListFrag";
    private VideosWrapper videosWrapper;
    /**
     * Selected video; after a reload it is swapped for the matching element of the new list, so
     * the selected flag lives on the list item that the adapter draws.
     */
    private Video video;
    private TextView tNewsPag1;
    private TextView tNewsPag2;
    private PageControlGallery pageControl;
    private ListView listView;
    private PageView pageView;
    /**
     * Index of the page shown in paged mode; it is saved on rotation and used by createPageControl
     * to scroll back.
     */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from an overridable method, so the pager subclass reuses all of this
        // logic with a different layout.
        int layoutId = getLayoutView();
        View view = inflater.inflate(layoutId, container, false);

        listView = (ListView) view.findViewById(R.id.listview);
        // The list may be absent from the layout; a null listView is what switches clear,
        // updateView and item clicks to page-control mode.
        if(listView != null) {
            listView.setOnItemClickListener(this);
            listView.setDivider(null);
        }
        tNewsPag1 = (TextView) view.findViewById(R.id.tPag1);
        tNewsPag2 = (TextView) view.findViewById(R.id.tPag2);
        pageControl = (PageControlGallery) view.findViewById(R.id.pagecontrol);
        pageView = (PageView) view.findViewById(R.id.pageview);
        // The listener and dot images are set only when both paged views exist, because setVideo
        // and onPageChanged drive pageView together with pageControl.
        if(pageControl != null && pageView != null) {
            pageControl.setOnPageChangeListener(this);
            pageView.setImgOnOff(getActivity(), R.drawable.page_control_on, R.drawable.page_control_off);
        }
         return view;
    }

    protected int getLayoutView() {
        return R.layout.videos_list_fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is stored only when both the wrapper and the selection exist; otherwise the
        // restore finds null and the list is fetched again.
        if(videosWrapper != null && video != null) {
            // The key "weather" holds the video wrapper; onActivityCreated reads the same key, and
            // VideosPagerFragment uses it in its Intent.
            outState.putSerializable("weather", videosWrapper);
            outState.putSerializable("video", video);
            outState.putInt("page", page);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            video = (Video) args.getSerializable("video");
            videosWrapper = (VideosWrapper) args.getSerializable("weather");
        }
        // Any saved state replaces the argument values, even with null when the state holds no
        // video; without saved state the page starts at 0.
        video = (Video) (savedInstanceState != null ? savedInstanceState.getSerializable("video") : video);
        videosWrapper = (VideosWrapper) (savedInstanceState != null ? savedInstanceState.getSerializable("weather") : videosWrapper);
        page = savedInstanceState != null ? savedInstanceState.getInt("page",0) : 0;

        Transaction t = TransactionVideos();
        // With both values known the view is drawn without a network call; otherwise startThread
        // receives the transaction, whose execute loads the list.
        if(videosWrapper != null && video != null) {
            t.updateView();
        } else {
            startThread(t);
        }
    }

    /**
     * The parameter shadows the field and becomes the new selection. Nothing happens when the
     * wrapper or the video is null. A video missing from the list still gets its label colour, but
     * the "n of total" counter and the paging are skipped.
     */
    private void setVideo(Video video) {
        if(videosWrapper != null && video != null) {
            this.video = video;
            video.selected = true;
            int videoIdx = videosWrapper.videos.indexOf(video);
            if(videoIdx != -1) {
                tNewsPag1.setText(String.valueOf(videoIdx + 1));
                tNewsPag2.setText(String.valueOf(videosWrapper.videos.size()));
                if (pageControl != null) {
                    // The page number returned by setPageItem goes straight to the dots, so the
                    // strip and the indicator stay in step.
                    int page = pageControl.setPageItem(videoIdx, false);
                    pageView.setPage(page);
                }
            }
            // The label colour follows the category of the selected video.
            setTextColor(R.id.labelNews, Utils.getColorByCategory(getActivity(), video.category));
        }
     }

    @Override
    public void refresh(boolean automatic) {
        // The current items are cleared first, so stale entries do not stay visible while the
        // reload runs.
        clear();
        startThread(TransactionVideos());
    }

    /**
     * Empties whichever mode is active: list mode gets an adapter built on a null list, and paged
     * mode loses its item views and shows zero dots.
     */
    protected void clear() {
        if (listView != null) {
            listView.setAdapter(new VideoListAdapter(getActivity(), null));
        }
        else if(pageControl != null) {
            pageControl.removeAllViews();
            pageView.setPageSize(0);
        }
    }

    private Transaction TransactionVideos() {
        return new TransactionTemplate() {
            @Override
            public void execute() throws Exception {
                // This replaces the whole wrapper, so a refresh discards the previous list
                // together with its selected flags.
                videosWrapper = UolService.getVideos();
            }
            @Override
            public void updateView() {
                if(videosWrapper != null && videosWrapper.videos != null) {
                    List<Video> videos = videosWrapper.videos;
                     // Caso o usuario esteja vendo um vídeo, será selecionado o item da lista
                    int idx = videos.indexOf(video);
                    // When the current video is found in the new list, the list element takes its
                    // place and inherits its selected flag, so the highlight survives a reload.
                    if(idx > -1) {
                        Video vOld = video;
                        video = videos.get(idx);
                        video.selected = vOld.selected;
                    }
                    if (listView != null) {
                        listView.setAdapter(new VideoListAdapter(getActivity(), videos));
                    }
                    else {
                        createPageControl(videos);
                    }

                    // Seleciona o video
                    setVideo(video);
                }
            }
        };
    }

    /** Cria o componente PageControl */
    private void createPageControl(final List<Video> videos) {
        if(pageControl != null && pageView != null) {
            final int qtde = videos.size();
            final int pageLimit = getPageLimit();
            // The page count is rounded up: 10 videos at 4 per page give ceil(2.5) = 3 pages, and
            // 8 videos give 2.
            int pageViewsSize = (int) Math.ceil((float) qtde / pageLimit);
            pageView.setPageSize(pageViewsSize);
            pageControl.setPageLimit(pageLimit);
            // Builds one view per video on demand; getItem returns null, so code that needs a
            // video uses the captured list rather than the adapter.
            pageControl.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return qtde;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int pos) {
                    return pos;
                }

                @Override
                public View getView(int pos, View convertView, ViewGroup parent) {
                    final Video pageVideo = videos.get(pos);
                    final View view = ViewUtils.getVideoListPageControlView(getActivity(), pageVideo, parent);
                    // Adiciona o marginLeft no primeiro item e no item indicado pelo pageLimit
                    boolean addMarginLeft = pos == 0 || ( pos % pageLimit == 0);
                    if (addMarginLeft) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        // Only the left margin is replaced, with 44 pixels; the other three
                        // margins keep their current values.
                        layoutParams.setMargins(44, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                    }
                    view.setOnClickListener(onClickPageControlVideo(pageVideo,view));
                    return view;
                }
            });
            // Restores the saved page: page 2 at 4 per page moves the control to item 8, the first
            // item of that page.
            pageView.setPage(page);
            pageControl.setPageItem(page * pageLimit,false);
        }
    }

    /**
     * A page item click runs the shared selection path, then highlights the clicked view, since
     * paged mode has no adapter to refresh.
     */
    private View.OnClickListener onClickPageControlVideo(final Video video,final View view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListVieVideo(video);
                setPageControlSelectedBackground(view);
            }
        };
    }

    /**
     * ViewUtils.setSelectedView receives pageControl, the clicked view, the item layout id and the
     * default and selected colours.
     */
    public void setPageControlSelectedBackground(final View view) {
        int colorDefault = -1;
        int colorSected = ColorUtils.getColor(getActivity(), R.color.gray_item_news_selected);
        int layout = R.id.layoutItem;
        ViewUtils.setSelectedView(pageControl,view,layout,colorDefault,colorSected);
    }

    /**
     * Fixed at four items per page; it sets the page count, which items get the left margin and
     * the first item of each page.
     */
    private int getPageLimit(){
        return 4;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // position indexes the wrapper's list directly, which matches because updateView builds
        // the list adapter from that same list.
        Video video = videosWrapper.videos.get(position);
        onClickListVieVideo(video);
    }

    /**
     * Shared selection path for both modes: the flags, the adapter redraw, the counter and page,
     * the sibling fragments, then an interstitial ad.
     */
    protected void onClickListVieVideo(final Video video){
        List<Video> videos = videosWrapper.videos;
        // Deseleciona todos
        for (Video v : videos) {
            v.selected = false;
        }
        // Seleciona o video
        video.selected = true;

        // Only the list adapter needs redrawing; in paged mode the highlight comes from
        // setPageControlSelectedBackground.
        if(listView != null) {
            BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
            listAdapter.notifyDataSetChanged();
        }
        setVideo(video);

        // Atualiza o fragment de videos
        VideoFragment videoFragment = (VideoFragment) getFragmentManager().findFragmentByTag(VideoFragment.TAG_FRAG);
        // Each sibling fragment is looked up by tag and skipped when it is not in the current
        // layout.
        if (videoFragment != null) {
            videoFragment.setVideo(video);
        }

        // Atualiza o banner de selo
        BannerSeloFragment bannerSeloFragment = (BannerSeloFragment) getFragmentManager().findFragmentByTag("bannerSeloFrag");
        if(bannerSeloFragment != null) {
            bannerSeloFragment.refresh(true);
        }
        // Atualiza o banner
        BannerFragment bannerFragment = (BannerFragment) getFragmentManager().findFragmentByTag("bannerFrag");
        if(bannerFragment != null) {
            bannerFragment.refresh(true);
        }

        // Asks the application singleton for an interstitial ad on each selection.
        UolApplication.getInstance().showInterstitialAd(getContext());
    }

    @Override
    public void onPageChanged(int page) {
        // Keeps page current, so a save during rotation restores the same page, and mirrors it on
        // the dots.
        this.page = page;
        pageView.setPage(page);
    }
}
