package com.viewpagerindicator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.R;

/**
 * A row of circles, one per page of the bound ViewPager, centred in the view: the pages in the
 * page colour with a stroke, the current page filled over them. The filled circle follows the
 * scroll between two pages.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    public static final int SPACING_IN_RADII = 3;

    public final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float mRadius;

    public ViewPager mViewPager;
    public ViewPager.OnPageChangeListener mListener;
    public int mCurrentPage;
    public float mPageOffset;
    public int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = getResources().getDimension(R.dimen.default_circle_indicator_radius);
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(ContextCompat.getColor(context, R.color.default_circle_indicator_page_color));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(getResources().getDimension(R.dimen.default_circle_indicator_stroke_width));
        mPaintStroke.setColor(ContextCompat.getColor(context, R.color.default_circle_indicator_stroke_color));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(ContextCompat.getColor(context, R.color.default_circle_indicator_fill_color));
    }

    /**
     * Colour of the circle of the current page.
     */
    public void setFillColor(@ColorInt int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    /**
     * Colour inside the circles of the other pages.
     */
    public void setPageColor(@ColorInt int color) {
        mPaintPageFill.setColor(color);
        invalidate();
    }

    /**
     * Colour of the outline of every page's circle.
     */
    public void setStrokeColor(@ColorInt int color) {
        mPaintStroke.setColor(color);
        invalidate();
    }

    private int getPageCount() {
        final PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Centres are SPACING_IN_RADII radii apart; the row is centred between the paddings.
        final float spacing = mRadius * SPACING_IN_RADII;
        final float rowWidth = (count - 1) * spacing + 2 * mRadius;
        final float available = getWidth() - getPaddingLeft() - getPaddingRight();
        final float firstX = getPaddingLeft() + (available - rowWidth) / 2f + mRadius;
        final float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            final float x = firstX + i * spacing;
            canvas.drawCircle(x, y, mRadius, mPaintPageFill);
            canvas.drawCircle(x, y, mRadius, mPaintStroke);
        }
        canvas.drawCircle(firstX + (mCurrentPage + mPageOffset) * spacing, y, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getPageCount();
        final int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + (count > 0 ? (count - 1) * mRadius * SPACING_IN_RADII + 2 * mRadius : 0) + 1);
        final int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        mPageOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll is on, onPageScrolled moves the circle; a selection without a scroll
        // (setCurrentItem without smooth scroll) moves it here.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
