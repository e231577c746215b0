/*
 * A ViewPager without fading edges that ignores all touch input, so users cannot swipe between
 * pages and only code can change the current page.
 */
package br.uol.noticias.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UolViewPager extends ViewPager {

	public UolViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UolViewPager(Context context) {
		super(context);
		init();
	}

	protected void init() {
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Returning false here never takes touches from child views, and onTouchEvent returning false
	 * means drags are never consumed.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
