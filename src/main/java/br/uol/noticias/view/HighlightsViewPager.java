package br.uol.noticias.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of highlights at the top of a news list: while the user drags it, the list around it doesn't take the
 * gesture.
 */
public class HighlightsViewPager extends ViewPager {

    public HighlightsViewPager(Context context) {
        super(context);
    }

    public HighlightsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }
}
