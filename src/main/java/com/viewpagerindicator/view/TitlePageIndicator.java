package com.viewpagerindicator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A strip of page titles over a ViewPager whose adapter is a TitleProvider: the current page's title in the middle
 * in the selected colour, the previous and next beside it, a footer line under them in the footer colour. The titles
 * follow the pager's scrolling.
 */
public class TitlePageIndicator extends View implements PageIndicator {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float footerHeight;
    private int selectedColor = Color.WHITE;
    private final int textColor = Color.GRAY;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        footerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        footerPaint.setColor(selectedColor);
    }

    public void setFooterColor(int color) {
        footerPaint.setColor(color);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (!(view.getAdapter() instanceof TitleProvider)) {
            throw new IllegalStateException("The ViewPager's adapter must be a TitleProvider.");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = view.getCurrentItem();
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + metrics.descent - metrics.ascent
                + footerHeight * 3);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        TitleProvider titles = (TitleProvider) viewPager.getAdapter();
        int count = viewPager.getAdapter().getCount();
        float half = getWidth() / 2f;
        float baseline = getPaddingTop() - textPaint.getFontMetrics().ascent + footerHeight;
        for (int page = Math.max(0, currentPage - 1); page <= Math.min(count - 1, currentPage + 2); page++) {
            float center = half + (page - currentPage - pageOffset) * half;
            boolean selected = page == (pageOffset > 0.5f ? currentPage + 1 : currentPage);
            textPaint.setColor(selected ? selectedColor : textColor);
            canvas.drawText(titles.getTitle(page), center, baseline, textPaint);
        }
        canvas.drawRect(0, getHeight() - footerHeight, getWidth(), getHeight(), footerPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
