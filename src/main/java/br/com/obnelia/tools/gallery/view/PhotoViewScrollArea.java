package br.com.obnelia.tools.gallery.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scrolling content of a photo's caption area ({@link PhotoItemView}). It takes no touch of its
 * own: the caption area's gesture listener gets every gesture, and either moves the whole area or
 * scrolls this content (fling, smoothScrollBy), so the two never fight over a gesture.
 */
public class PhotoViewScrollArea extends ScrollView {

    public PhotoViewScrollArea(final Context context) {
        super(context);
    }

    public PhotoViewScrollArea(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoViewScrollArea(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        return false;
    }
}
