/*
 * Shows up to four videos in a ViewPager with page dots and opens VideosActivity on the video
 * currently shown. The instance is retained across configuration changes, so onActivityCreated can
 * redraw from the kept wrapper instead of fetching again. When no wrapper exists, refresh starts a
 * transaction whose updateView trims the list to QTDE_PAGES and installs the adapter. A tap on a
 * page, or on the show-all label, marks the current video as the only selected one and sends the
 * full wrapper and that video in the Intent.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.veltaren.view.PageView;
import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.Video;
import br.uol.noticias.domain.VideosWrapper;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.VideosActivity;
import br.uol.noticias.tablet.adapters.FeedPagerAdapter;
import br.uol.noticias.tablet.adapters.VideoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideosPagerFragment extends UolFragment implements ViewPager.OnPageChangeListener {
    private ViewPager pageControl;
    public static final String TAG_FRAG = "videosPagerFrag";
    private VideosWrapper videosWraper;
    /**
     * Maximum number of pages shown, and so also the maximum number of dots.
     */
    private static final int QTDE_PAGES = 4;
    private PageView pageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps videosWraper across rotation, which lets onActivityCreated skip the network load.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_pager_fragment, container, false);

        pageControl = (ViewPager) view.findViewById(R.id.viewpager);

        // Por padrao, adiciona um adapter vazio
        pageControl.setAdapter(new FeedPagerAdapter(getActivity(),null,null));
        // Adiciona um listener de mudança de pagina
        pageControl.setOnPageChangeListener(this);

        // Adiciona o pageView
        pageView = (PageView) view.findViewById(R.id.pageview);
        pageView.setImgOnOff(getActivity(),R.drawable.page_control_on,R.drawable.page_control_off);

        // Botão todos os videos
        view.findViewById(R.id.labelShowAll).setOnClickListener(onClickVideo());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Transaction tVideos = TransactionVideos();
        // Only a missing wrapper triggers a load; a retained one is redrawn directly.
        if(videosWraper == null) {
            refresh();
        }
        else {
            tVideos.updateView();
        }
    }

    private Transaction TransactionVideos() {
        return new TransactionTemplate() {
            @Override
            public void execute() throws Exception {
                videosWraper = UolService.getVideos();
            }
            @Override
            public void updateView() {
                if (videosWraper != null) {
                    List<Video> videos = new ArrayList<>();
                    // Copies items until four are collected: a list of 10 yields 4 pages, and a
                    // list of 3 ends the loop with 3.
                    for (Video video : videosWraper.videos) {
                        videos.add(video);
                        if(videos.size() == QTDE_PAGES) {
                            break;
                        }
                    }
                    // One dot per page, so the dot count equals the trimmed list size.
                    pageView.setPageSize(videos.size());
                    VideoPagerAdapter pagerAdater = new VideoPagerAdapter(getActivity(), videos, onClickVideo());
                    pageControl.setAdapter(pagerAdater);
                    // The same listener is set on the pager itself as well as on the adapter's
                    // pages.
                    pageControl.setOnClickListener(onClickVideo());
                }
            }
        };
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step with the swiped page.
        pageView.setPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private View.OnClickListener onClickVideo() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videosWraper != null) {
                    // Video selecionado
                    int idx = pageControl.getCurrentItem();
                    Video video = videosWraper.videos.get(idx);
                    // Desmarca todos
                    for (Video o : videosWraper.videos) {
                        o.selected = false;
                    }
                    // Marca o atual
                    video.selected = true;

                    // Abre a Activity de Videos
                    Intent intent = new Intent(getActivity(), VideosActivity.class);
                    // The keys "weather" and "video" are the same ones VideosListFragment reads
                    // from its arguments and saved state.
                    intent.putExtra("weather",videosWraper);
                    intent.putExtra("video", video);
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    public void refresh(boolean automatic) {
        // Drops the current page views before the reload starts.
        pageControl.removeAllViews();
        startThread(TransactionVideos());
    }
}
