/*
 * Shows a match clock made of an inflated label layout and a CustomChartView whose value follows a
 * clamped time. setValue drives it: setPeriod first picks which layout and labels show and whether
 * the chart follows the time, then setTime clamps the time to the chart's range and either
 * animates the chart toward it or pins the chart at 0. Both methods share mGameHalf, mVisibleChart
 * and mAnimation, so the period must be set before the time for the chart to behave as that period
 * requires. TimerAnimation, an inner class, writes interpolated values straight into the outer
 * chart on each frame.
 */
package br.com.obnelia.tools.views.customtimer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.obnelia.tools.views.R;
import br.com.obnelia.tools.views.customchart.view.CustomChartView;
import br.com.obnelia.tools.views.customtimer.bean.CustomTimerPeriod;

public class CustomTimer extends LinearLayout {

	/**
	 * LOG_TAG
	 */
    public static final String LOG_TAG = CustomTimer.class.getSimpleName();

    /**
     * Last time stored by setTime, clamped to the chart's range when a chart exists; it is the
     * start point of the next animation.
     */
    public int mGameHalf;
    /**
     * Set by every setPeriod branch; true makes setTime animate the chart toward the time, false
     * pins the chart at 0.
     */
    public boolean mVisibleChart;

    public CustomChartView mCustomChart;
    /**
     * Most recently started animation, kept so a newer setTime or a hidden-chart period can cancel
     * it before it writes another value.
     */
    public TimerAnimation mAnimation;

    /**
     * setPeriod shows these two layouts one at a time: regular periods use the first, extra-time
     * periods the second.
     */
    public View mLayout1;
	public View mLayout2;
    public View mLabelBackground;
    public TextView mLabel1;
    public TextView mLabel2;
    public TextView mLabel3;
    public TextView mMatchStage;

    /**
     * Each constructor inflates and maps the children, so the public view fields are filled once
     * construction returns.
     */
    public CustomTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initComponent(context);
    }

    public CustomTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initComponent(context);
    }

    public CustomTimer(Context context) {
        super(context);
        this.initComponent(context);
    }

    /**
     * Initialize component.
     *
     * @param context the context
     */
    private void initComponent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root the layout is attached to this LinearLayout and the call returns
        // this, so the lookups below search the view's own children.
        View view = inflater.inflate(R.layout.custom_timer, this);

        this.mapComponents(view);

    }

    /**
     * Map components.
     *
     * @param view the view
     */
    private void mapComponents(View view) {
        this.mMatchStage = (TextView) view.findViewById(R.id.custom_timer_label_0);
        this.mLabel1 = (TextView) view.findViewById(R.id.custom_timer_label_1);
        this.mLabel2 = (TextView) view.findViewById(R.id.custom_timer_label_2);
        this.mLabel3 = (TextView) view.findViewById(R.id.custom_timer_label_3);

        this.mLayout1 = view.findViewById(R.id.custom_timer_layout_1);
        this.mLayout2 = view.findViewById(R.id.custom_timer_layout_2);

        this.mLabelBackground = view.findViewById(R.id.custom_timer_label_background);

        // Stays null when the layout has no view with this id; setTime and
        // updateCustomChartVisibility check for that before each chart call.
        this.mCustomChart = (CustomChartView) view.findViewById(R.id.custom_timer);
    }

    /**
     * Update custom chart visibility.
     */
    private void updateCustomChartVisibility() {

        // Called at the end of setPeriod: a visible chart is redrawn at the stored time at once,
        // while a hidden one goes through setTime(0), which also overwrites mGameHalf with 0
        // clamped into the chart's range.
        if (this.mCustomChart != null) {

            if (this.mVisibleChart) {
                this.mCustomChart.setValue(this.mGameHalf);
            } else {
                // Example: with a hidden chart whose range were 5 to 90, mGameHalf becomes 5 and
                // the chart shows 0.
                this.setTime(0);
            }
        }

    }

    /**
     * Set period.
     *
     * @param period   the period
     * @param longText use long text
     */
    public void setPeriod(CustomTimerPeriod period, boolean longText) {
        // A null period throws NullPointerException at this switch, which is why setValue returns
        // early on null. Each branch sets mVisibleChart before the shared chart update after the
        // switch reads it.
        switch (period) {
            case FIRST_HALF:
                //  Visibility
                this.mVisibleChart = true;

                this.mLayout1.setVisibility(VISIBLE);
                this.mLayout2.setVisibility(GONE);

                this.mMatchStage.setVisibility(VISIBLE);
                this.mLabel1.setVisibility(GONE);

                this.mLabelBackground.setVisibility(GONE);
                // longText only chooses between the long and short string for the stage label; the
                // extra-time branches ignore it.
                if (longText) {
                    this.mMatchStage.setText(R.string.custom_timer_label_first_half);
                } else {
                    this.mMatchStage.setText(R.string.custom_timer_label_first_half_short_text);
                }

                break;

            case SECOND_HALF:
                this.mVisibleChart = true;

                this.mLayout1.setVisibility(VISIBLE);
                this.mLayout2.setVisibility(GONE);

                this.mMatchStage.setVisibility(VISIBLE);
                this.mLabel1.setVisibility(GONE);

                this.mLabelBackground.setVisibility(GONE);
                if (longText) {
                    this.mMatchStage.setText(R.string.custom_timer_label_second_half);
                } else {
                    this.mMatchStage.setText(R.string.custom_timer_label_second_half_short_text);
                }
                break;

            // Only the layout swap and the two extra-time labels change here; mMatchStage, mLabel1
            // and mLabelBackground keep whatever visibility an earlier period gave them.
            case EXTRA_TIME_FIRST_HALF:
                this.mVisibleChart = true;

                this.mLayout1.setVisibility(GONE);
                this.mLayout2.setVisibility(VISIBLE);

                this.mLabel2.setText(R.string.custom_timer_label_first_half);
                this.mLabel3.setText(R.string.custom_timer_label_extra);
                break;

            case EXTRA_TIME_SECOND_HALF:
                this.mVisibleChart = true;

                this.mLayout1.setVisibility(GONE);
                this.mLayout2.setVisibility(VISIBLE);

                this.mLabel2.setText(R.string.custom_timer_label_second_half);
                this.mLabel3.setText(R.string.custom_timer_label_extra);
                break;

            // HALF_TIME and the four stages after it hide the chart and show mLabel1 over a
            // coloured background; only the drawable and the text differ, with END_GAME and
            // PRE_GAME sharing the gray one.
            case HALF_TIME:
                this.mVisibleChart = false;

                this.mLayout1.setVisibility(VISIBLE);
                this.mLayout2.setVisibility(GONE);

                this.mMatchStage.setVisibility(GONE);
                this.mLabel1.setVisibility(VISIBLE);

                this.mLabelBackground.setVisibility(VISIBLE);
                this.mLabelBackground.setBackgroundResource(R.drawable.custom_timer_label_orange_background);

                this.mLabel1.setText(R.string.custom_timer_label_half_time);
                break;

            case NUMB_GAME:
                this.mVisibleChart = false;

                this.mLayout1.setVisibility(VISIBLE);
                this.mLayout2.setVisibility(GONE);

                this.mMatchStage.setVisibility(GONE);
                this.mLabel1.setVisibility(VISIBLE);

                this.mLabelBackground.setVisibility(VISIBLE);
                this.mLabelBackground.setBackgroundResource(R.drawable.custom_timer_label_red_background);

                this.mLabel1.setText(R.string.custom_timer_label_numb_game);
                break;
            case PENALTY:
                this.mVisibleChart = false;

                this.mLayout1.setVisibility(VISIBLE);
                this.mLayout2.setVisibility(GONE);

                this.mMatchStage.setVisibility(GONE);
                this.mLabel1.setVisibility(VISIBLE);

                this.mLabelBackground.setVisibility(VISIBLE);
                this.mLabelBackground.setBackgroundResource(R.drawable.custom_timer_label_green_background);

                this.mLabel1.setText(R.string.custom_timer_label_penalty);
                break;

            case END_GAME:
                this.mVisibleChart = false;

                this.mLayout1.setVisibility(VISIBLE);
                this.mLayout2.setVisibility(GONE);

                this.mMatchStage.setVisibility(GONE);
                this.mLabel1.setVisibility(VISIBLE);

                this.mLabelBackground.setVisibility(VISIBLE);
                this.mLabelBackground.setBackgroundResource(R.drawable.custom_timer_label_gray_background);

                this.mLabel1.setText(R.string.custom_timer_label_end_game);
                break;

            case PRE_GAME:
                this.mVisibleChart = false;

                this.mLayout1.setVisibility(VISIBLE);
                this.mLayout2.setVisibility(GONE);

                this.mMatchStage.setVisibility(GONE);
                this.mLabel1.setVisibility(VISIBLE);

                this.mLabelBackground.setVisibility(VISIBLE);
                this.mLabelBackground.setBackgroundResource(R.drawable.custom_timer_label_gray_background);

                this.mLabel1.setText(R.string.custom_timer_label_pre_game);
                break;
        }

        /**
         * Update Chart visibility
         */
        this.updateCustomChartVisibility();
    }

    /**
     * Set time.
     *
     * @param time the time
     */
    public void setTime(int time) {
        // Taken before clamping so an animation can run from the previous stored time to the new
        // one.
        int currentTime = this.mGameHalf;

        if (this.mCustomChart != null) {

            int maxTime = this.mCustomChart.getMaxValue();
            int minTime = this.mCustomChart.getMinValue();

            // Example: if the chart reports min 0 and max 45, setTime(60) stores 45 and
            // setTime(-3) stores 0.
            if (time < minTime) {
                this.mGameHalf = minTime;
            } else if (time > maxTime) {
                this.mGameHalf = maxTime;
            } else {
                this.mGameHalf = time;
            }
        } else {
            // Without a chart the time is stored unclamped, and the update block below does
            // nothing.
            this.mGameHalf = time;
        }

        /*
         * Update Chart value
         */
        if (this.mCustomChart != null) {
            if (this.mVisibleChart) {
                // An unchanged time is written directly, with no animation started.
                if (currentTime == this.mGameHalf) {
                    this.mCustomChart.setValue(this.mGameHalf);
                } else {
                    // Cancelling keeps two animations from writing the chart in turn; the new one
                    // starts from the previously stored target, not from the value the old one had
                    // reached.
                    if (this.mAnimation != null) {
                        this.mAnimation.cancel();
                    }

                    this.mAnimation = new TimerAnimation(currentTime, this.mGameHalf);
                    // The animation is attached to this view itself; its frames update the chart
                    // through TimerAnimation.applyTransformation.
                    this.startAnimation(this.mAnimation);
                }
            } else {
                // A hidden-chart period always shows 0 on the chart, while mGameHalf keeps the
                // clamped time; a running animation would write over it.
                if (this.mAnimation != null) {
                    this.mAnimation.cancel();
                }
                this.mCustomChart.setValue(0);
            }
        }
    }

    /**
     * Sets the CustomTimer value
     * <p>
     * Dependency:
     * <p>
     * br.com.obnelia.tools.views.customchart.view.CustomChartView
     *
     * @param value    the value
     * @param period   the period
     * @param longText use long text
     */
    public void setValue(int value, CustomTimerPeriod period, boolean longText) {

        // Returning on null leaves the period, time and chart untouched.
        if (period == null) {
            return;
        }

        // setPeriod must run first so mVisibleChart is set before setTime chooses between
        // animating and pinning at 0; it may also reset mGameHalf through
        // updateCustomChartVisibility, and that value becomes the animation's start.
        this.setPeriod(period, longText);
        this.setTime(value);
    }

    /**
     * Inner class
     * <p>
     * The Class TimerAnimation.
     */
    public class TimerAnimation extends Animation {
        /**
         * Inner, non-static class so each frame can reach the outer mCustomChart and
         * postInvalidate; each run lasts 300 milliseconds.
         */
        public static final long ANIMATION_DURATION = 300;

        public int mStart;
        public int mEnd;

        /**
         * Instantiates new timer animation.
         *
         * @param start the start
         * @param end   the end
         */
        public TimerAnimation(int start, int end) {
            super();
            this.mStart = start;
            this.mEnd = end;

            // An AccelerateInterpolator with its default factor squares the elapsed fraction, so
            // the chart moves slowly at first and fastest near the end.
            setInterpolator(new AccelerateInterpolator());
            setDuration(ANIMATION_DURATION);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            /*
             * Update Chart value
             */
            float timeByAnimation = this.mStart + (this.mEnd - this.mStart) * interpolatedTime;

            // Example: from 10 to 45, halfway through the duration the interpolated time is 0.25,
            // giving 10 + 35 * 0.25 = 18.75, which the cast truncates to 18; at the end it reaches
            // 45. Without a chart the frame only invalidates the view.
            if (mCustomChart != null) {
                mCustomChart.setValue((int) timeByAnimation);
            }

            /*
             * Update Time
             */
            postInvalidate();
        }

    }
}
