/*
 * A ViewPager whose swiping can be switched off: while mBlockScroll is true, both touch
 * interception and touch handling return false before the pager sees the event, so no page drag
 * can start.
 */
package br.com.obnelia.tools.views.customviewpager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public boolean mBlockScroll;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !mBlockScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !mBlockScroll && super.onTouchEvent(event);
    }

    public void setBlockScroll(boolean blockScroll){
        this.mBlockScroll = blockScroll;
    }
}
