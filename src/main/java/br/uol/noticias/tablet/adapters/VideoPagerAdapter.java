/*
 * Feeds a ViewPager with one page per video. instantiateItem builds the page through ViewUtils,
 * adds it to the container and returns the view itself as the page key. destroyItem removes that
 * view again, and isViewFromObject matches a page to its key by identity. The click listener, if
 * given, goes to every page, and no pager state is saved.
 */
package br.uol.noticias.tablet.adapters;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.uol.noticias.domain.Video;
import br.uol.noticias.utils.ViewUtils;

import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {

	private final List<Video> videos;
	private final View.OnClickListener onClickListener;
	private Context context;
	
	public VideoPagerAdapter(Context context, List<Video> videos, View.OnClickListener onClickListener) {
		this.context = context;
		this.videos = videos;
		this.onClickListener = onClickListener;
	}
	
	public int getCount() {
		// A null video list gives zero pages.
		return videos != null ? videos.size() : 0;
	}

	public Object instantiateItem(View container, int position) {
        Video v = videos.get(position);
        // The page is built with the application context, not the context held by this adapter.
        View view = ViewUtils.getVideoPagerView(context.getApplicationContext(), v, (ViewGroup) container);
        ((ViewGroup) container).addView(view);
        if (onClickListener != null) {
        	view.setOnClickListener(onClickListener);
        }
        return view;
	}
	
	public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
	}
	
	// Required by PagerAdapter Class 
	public boolean isViewFromObject(View view, Object object) {
		// Because instantiateItem returns the page view as its key, identity is enough to match a
		// view to its object.
		return (view instanceof LinearLayout) && (view == ((LinearLayout) object));
	}
	
	public void finishUpdate(View container) {
	}

	public void restoreState(Parcelable savedState, ClassLoader classLoader) {
		  
	}
	
	public Parcelable saveState() {  
		// Returning null leaves nothing of this adapter's for the pager to restore after
		// recreation, matching the empty restoreState.
		return null;
	}

	public void startUpdate(View container) {
		
	}

}
