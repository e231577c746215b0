/*
 * ViewPager adapter that builds one page per Atom entry through ViewUtils.getFeedView. It uses a
 * default item layout unless another is given and attaches an optional shared click listener to
 * every page. Pages are added to and removed from the container directly, and no pager state is
 * saved or restored.
 */
package br.uol.noticias.tablet.adapters;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.uol.noticias.R;
import br.uol.noticias.utils.ViewUtils;
import br.uol.xml.atom.AtomEntry;

import java.util.List;

public class FeedPagerAdapter extends PagerAdapter {

	private Context context;
	private final List<AtomEntry> fotos;
	private int layoutId;
	private final View.OnClickListener onClickListener;

	public FeedPagerAdapter(Context context, List<AtomEntry> feeds, View.OnClickListener onClickListener) {
		this(context, feeds, R.layout.feed_item, onClickListener);
	}
	public FeedPagerAdapter(Context context, List<AtomEntry> feeds, int layoutId, View.OnClickListener onClickListener) {
		this.context = context;
		this.fotos = feeds;
		this.layoutId = layoutId;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return fotos != null ? fotos.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		AtomEntry e = fotos.get(position);
		// Pages are built with the application context, not the context passed to the constructor.
		View view = ViewUtils.getFeedView(context.getApplicationContext(), e, layoutId);

		if (onClickListener != null) {
			view.setOnClickListener(onClickListener);
		}
		((ViewGroup) container).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches its key only when it is the same LinearLayout instance, so the item
		// layout's root must be a LinearLayout.
		return view instanceof LinearLayout && view == (LinearLayout) object;
	}

	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((LinearLayout)view);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// Null means no state is saved, which is why restoreState does nothing.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
