package com.viewpagerindicator.view;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator bound to a ViewPager. It takes the pager's page change listener slot, so callers
 * listen to page changes through {@link #setOnPageChangeListener}.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Binds the indicator to the pager. The pager must already have its adapter.
     */
    void setViewPager(ViewPager view);

    /**
     * Binds the indicator to the pager and selects the given page.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Selects the page on the indicator.
     */
    void setCurrentItem(int item);

    /**
     * The listener told of the page changes the indicator receives from the pager.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
