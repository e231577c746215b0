package br.uol.noticias.tablet.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.uol.noticias.domain.Video;
import br.uol.noticias.utils.ViewUtils;

import java.util.Collections;
import java.util.List;

/**
 * The tablet's list of videos (a null list is an empty one); the rows are ViewUtils' video list views.
 */
public class VideoListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Video> videos;

    public VideoListAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos == null ? Collections.<Video>emptyList() : videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Video getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return ViewUtils.getVideoListView(context, getItem(position), parent);
    }
}
