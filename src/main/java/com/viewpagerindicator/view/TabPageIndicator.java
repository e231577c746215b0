package com.viewpagerindicator.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.R;

/**
 * Horizontal strip of tabs bound to a ViewPager. Tabs and dividers alternate inside mTabLayout, so
 * tab i sits at child index 2*i.
 */
public class TabPageIndicator extends HorizontalScrollView
        implements PageIndicator {

    public static final int    LAYOUT_WEIGHT = 1;
    public final TabSizeStyle mTabSizeStyle;

    public Runnable mTabSelector;

    public int mViewPagerWidth;

    public ViewPager mViewPager;
    public ViewPager.OnPageChangeListener mListener;

    public LinearLayout mTabLayout;
    public int mMaxTabWidth;
    public int mSelectedTabIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(getContext());
        // Only one tab can take a touch at a time, so two tabs can't be pressed together.
        mTabLayout.setMotionEventSplittingEnabled(false);
        addView(mTabLayout, new ViewGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator);
        // The style comes from the tabSizeStyle attribute, falling back to the default integer
        // resource.
        mTabSizeStyle = TabSizeStyle.fromValue(a.getInt(R.styleable.TabPageIndicator_tabSizeStyle,
                getResources().getInteger(R.integer.default_tab_page_indicator_tab_size)));
        a.recycle();
    }

    public int getSelectIndex(){
        return mSelectedTabIndex;
    }
    private void addTab(String title, String badge, int index) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null root the inflated layout's own layout_ attributes are dropped; the params
        // passed to addView below set the size.
        TabView tabView = (TabView) inflater.inflate(R.layout.vpi__tab_badge, null);
        tabView.init(this, title, badge, index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        TitleProvider adapter = (TitleProvider) mViewPager.getAdapter();
        int tabSize = ((PagerAdapter) adapter).getCount();
        int minDividerWidth = getResources().getDimensionPixelSize(R.dimen.default_tab_indicator_divider_width);
        mMaxTabWidth = getWidth(index, tabSize, minDividerWidth);
        mTabLayout.addView(tabView, createLayoutParams(mMaxTabWidth, false));
        // A divider goes only between tabs, never after the last one; setCurrentItem relies on
        // this for its item*2 indexing.
        if (index < tabSize - 1) {
            mTabLayout.addView(inflater.inflate(R.layout.vpi__tab_divider, null), createLayoutParams(minDividerWidth, true));
        }
    }

    /**
     * Cancelling the pending runnable first means only the latest selection scrolls. Posting
     * defers the scroll until layout has given the tab its position.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                // Centers the tab: with left 720, tab width 360 and strip width 1080, this scrolls
                // to 720 - 360 = 360.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    private LinearLayout.LayoutParams createLayoutParams(int minWidth, boolean isDivider) {
        // In EQUALSIZE style tabs get width 0 and weight 1, so they share the row evenly. Dividers
        // always keep their fixed width.
        return mTabSizeStyle.equals(TabSizeStyle.EQUALSIZE) && !isDivider ?
                new LinearLayout.LayoutParams(0, MATCH_PARENT, LAYOUT_WEIGHT) :
                new LinearLayout.LayoutParams(minWidth, MATCH_PARENT);
    }
    
    /**
     * The first argument is the index of the tab being sized, not the selected tab. The width is
     * split into at most four columns after removing the dividers.
     */
    private int getWidth(int mSelectedTabIndex,int tabSize, int minDividerWidth){
        int windowSize = 0;
        int padding = 0;
        if(tabSize>1){
            padding =  (tabSize-1)*minDividerWidth;
        }
        Display display = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        windowSize = display.getWidth();
        
        // The pager width is used only when it is set and narrower than the display.
        if (mViewPagerWidth > 0 && mViewPagerWidth < display.getWidth()) {
             windowSize = mViewPagerWidth;
        }
        
        int tabWidth;
        if( tabSize > 3){
        	tabWidth = (int)((windowSize-padding)/4.0f);
        }else if( tabSize > 2){
        	tabWidth = (int)((windowSize-padding)/3.0f);
        }
        else if( tabSize > 1){
        	tabWidth = (int)((windowSize-padding)/2.0f);
        }else{
        	tabWidth = (int)((windowSize-padding)/1.0f);
        }
        // The tab at index 1 takes up the pixels lost to rounding
        int padlen = 0;
        if( mSelectedTabIndex == 1)
        	padlen = windowSize - (Math.min(tabSize, 4)*tabWidth + padding);
        return tabWidth + padlen;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        boolean widthFilled = widthMode == MeasureSpec.EXACTLY;
        // An exact width stretches the content to fill the viewport.
        setFillViewport(widthFilled);
        int childCount = -1;
        TitleProvider adapter = null;
        if (mViewPager != null) {
            adapter = (TitleProvider) mViewPager.getAdapter();
        }
        if (adapter != null) {
            childCount = ((PagerAdapter) adapter).getCount();
        }
        // In MINSIZE style this cap limits each tab to a quarter, third or half of the width; -1
        // turns the cap off in TabView.onMeasure.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if( childCount > 3)
            	mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) / 4f);
            else if( childCount > 2)
            	mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) / 3f);
            else
            	mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) / 2f);
        } else {
            mMaxTabWidth = -1;
        }
        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();
        if (widthFilled && oldWidth != newWidth) {
            try{
            // Recenter scroll position
                setCurrentItem(mSelectedTabIndex);
            }catch (IllegalStateException ile){
                
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Child index of the tab, skipping the divider that follows each earlier tab.
        final int tabIndex = item*2;
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = mTabLayout.getChildAt(i);
            boolean isSelected = (i == tabIndex);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(tabIndex);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setViewPager(ViewPager view) {
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else if (!(adapter instanceof TitleProvider)) {
            throw new IllegalStateException("ViewPager adapter must implement TitleProvider to be used with TitlePageIndicator.");
        }
        mViewPager = view;
        // The indicator takes the pager's listener slot itself. Callers register through
        // setOnPageChangeListener, and this class forwards events to them.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void setViewPagerWidth(int width) {
        mViewPagerWidth = width;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        // A ViewPager must be bound before this runs.
        TitleProvider adapter = (TitleProvider) mViewPager.getAdapter();
        int count = ((PagerAdapter) adapter).getCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter.getTitle(i), adapter.getBadge(i), i);
        }
        if (count > 0 && mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// A drag that starts on a tab is not taken over by the scroll view; the touch goes to the
    	// tab.
    	return false;
    }
    
    public OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            final int newSelected = tabView.getIndex();
            // Only the pager is switched here; the tab highlight follows through onPageSelected.
            mViewPager.setCurrentItem(newSelected);
        }
    };

    public static enum TabSizeStyle {
        MINSIZE(0),
        EQUALSIZE(1);

        public final int value;

        private TabSizeStyle(int value) {
            this.value = value;
        }

        public static TabSizeStyle fromValue(int value){
            for(TabSizeStyle state : TabSizeStyle.values()) {
                if(state.value == value) {
                    return state;
                }
            }

            // Unknown values give null, not a default style.
            return null;
        }
    }

    public static class TabView extends LinearLayout {
        public TabPageIndicator mParent;
        public int mIndex;

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public int getIndex() {
            return mIndex;
        }

        public void init(TabPageIndicator parent, String title, String badge, int index) {
            this.mParent = parent;
            this.mIndex = index;
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText(title);
            TextView badgeView = (TextView) findViewById(R.id.badge);
            if (badgeView != null && badge != null) {
                // A badge must be an integer string; a non-number throws NumberFormatException,
                // and "0" hides the badge.
                if (Integer.parseInt(badge) == 0) {
                    badgeView.setVisibility(GONE);
                } else {
                    badgeView.setVisibility(VISIBLE);
                }
                badgeView.setText(badge);
            } else if (badgeView != null) {
                badgeView.setVisibility(GONE);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Only in MINSIZE style: a tab wider than the cap is measured again with the cap as
            // its width spec.
            if (!mParent.mTabSizeStyle.equals(TabSizeStyle.EQUALSIZE)
                    && mParent.mMaxTabWidth > 0 && getMeasuredWidth() > mParent.mMaxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mParent.mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }
}
