package br.veltaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The page dots under a row of pages: one image a page, the current page's "on", the others "off".
 */
public class PageView extends LinearLayout {

    private int imgOn;
    private int imgOff;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * The drawables of the current page's dot and of the others.
     */
    public void setImgOnOff(Context context, int imgOn, int imgOff) {
        this.imgOn = imgOn;
        this.imgOff = imgOff;
    }

    /**
     * Shows one dot a page, the first page current.
     */
    public void setPageSize(int size) {
        removeAllViews();
        for (int i = 0; i < size; i++) {
            addView(new ImageView(getContext()));
        }
        setPage(0);
    }

    public void setPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == page ? imgOn : imgOff);
        }
    }
}
