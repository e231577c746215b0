package br.veltaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A row of pages, one a screen: each child view is a page, laid side by side at the control's size. A horizontal
 * fling turns the page, a tap clicks it; listeners are told of the page changes, swipes and clicks.
 */
public class PageControl extends ViewGroup {

    /** Told when another page becomes the current one. */
    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }

    /** Told when the user taps the current page. */
    public interface OnPageClickListener {
        void onPageClicked(int page);
    }

    /** Told when the user's swipe turns to another page. */
    public interface OnPageSwipeListener {
        void onPageSwipe(int newPage);
    }

    protected OnPageClickListener onClickListener;
    private OnPageChangeListener onPageChangeListener;
    private OnPageSwipeListener onSwipeListener;
    private ListAdapter adapter;
    private int page;
    private final Scroller scroller;
    private final GestureDetector gestures;

    public PageControl(Context context) {
        this(context, null);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onClickListener != null) {
                    onClickListener.onPageClicked(page);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                int target = velocityX < 0 ? page + 1 : page - 1;
                if (target < 0 || target >= getPageSize()) {
                    return false;
                }
                setPage(target, true);
                if (onSwipeListener != null) {
                    onSwipeListener.onPageSwipe(target);
                }
                return true;
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnSwipeListener(OnPageSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    /**
     * Makes the adapter's views the pages (replacing the current ones) and goes to the first.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        page = 0;
        scrollTo(0, 0);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getPage() {
        return page;
    }

    /**
     * The number of pages.
     */
    public int getPageSize() {
        return getChildCount();
    }

    /**
     * Goes to the page (kept within the pages); the change listener is told when the page changes.
     */
    public void setPage(int page, boolean animate) {
        setPage(page, animate, false);
    }

    /**
     * Goes to the page (kept within the pages); the change listener is told when the page changes, or always when
     * forced.
     */
    public void setPage(int page, boolean animate, boolean force) {
        int target = Math.max(0, Math.min(page, getPageSize() - 1));
        boolean changed = target != this.page;
        this.page = target;
        int x = target * getWidth();
        if (animate) {
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
            postInvalidate();
        } else {
            scroller.forceFinished(true);
            scrollTo(x, 0);
        }
        if ((changed || force) && onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(target);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        if (changed) {
            scrollTo(page * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
