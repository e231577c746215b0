package br.com.obnelia.tools.views.customchart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import br.com.obnelia.tools.views.R;

/**
 * @class CustomChartView
 *
 * Class responsible for showing a basic pie chart
 *
 */
public class CustomChartView extends View {

    /** Default color of the foreground (fill) */
    public static final int DEFAULT_FOREGROUND_COLOR = Color.BLACK;

    /** Default color of the background (empty) */
    public static final int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;

    /** Default color of the pie indicator (line) */
    public static final int DEFAULT_INDICATOR_COLOR = Color.BLACK;

    /** Default color of the pie center */
    public static final int DEFAULT_CENTER_COLOR = Color.BLACK;

    /** Default margin of the pie center */
    public static final int DEFAULT_CENTER_MARGIN = 0;

    /** Default max value of the pie */
    public static final int DEFAULT_MAX_VALUE = 100;

    /** Default min value of the pie */
    public static final int DEFAULT_MIN_VALUE = 0;

    /** Default value of the pie */
    public static final int DEFAULT_VALUE = 0;

    /** Start angle of the pie */
    public static final int START_ANGLE = -90;

    /** Representation of the size of a full pie */
    public static final int ARC_SIZE = 360;

    /** Size of the pie's indicator */
    public static final int SWEEP_ANGLE = 4;

    /** Color of the pie's shadow - add depth effect */
    public static final int SHADOW_COLOR = Color.BLACK;

    /** Color defined in the foreground - fill color */
    public int mForegroundColor;

    /** Color defined as the background - empty color */
    public int mBackgroundColor;

    /** Color defined as the pie indicator (line) */
    public int mIndicatorColor;

    /** Color of the pie's center */
    public int mCenterColor;

    /** Margin of the pie's center */
    public int mCenterMargin;

    /** Max value of the pie */
    public int mMaxValue;

    /** Min value of the pie */
    public int mMinValue;

    /** Current value of the pie */
    public int mValue;

    /** Paint that will be filled with pie color */
    public final Paint mPaint;

    /** Pie */
    public final RectF mOval;

    /**
     * Skips init, so every int field stays 0. With mMaxValue 0, getAngle returns 0, and every
     * color is transparent.
     */
    public CustomChartView(Context context) {
        super(context);

        mPaint = new Paint();
        mOval = new RectF();
    }

    public CustomChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

        mPaint = new Paint();
        mOval = new RectF();
    }

    /**
     * Gets the angle value prepared to be drawn on a canvas
     *
     * @return angle value
     */
    private int getAngle() {

        // The angle is value/max of a full turn and ignores mMinValue. With value 25 and max 100
        // it is 90. Integer division truncates, so 1 of 7 gives 51. The product is computed in
        // int.
        return (mMaxValue != 0) ? (mValue * ARC_SIZE) / mMaxValue : 0;
    }

    /**
     * Initializes the pie's parameters
     *
     * @param context context
     * @param attrs attribute set
     */
    private void init(Context context, AttributeSet attrs) {

        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomChartView);
        mForegroundColor = typeArray.getInt(R.styleable.CustomChartView_foregroundColor, DEFAULT_FOREGROUND_COLOR);
        mBackgroundColor = typeArray.getInt(R.styleable.CustomChartView_backgroundColor, DEFAULT_BACKGROUND_COLOR);
        mIndicatorColor = typeArray.getInt(R.styleable.CustomChartView_indicatorColor, DEFAULT_INDICATOR_COLOR);
        mCenterColor = typeArray.getInt(R.styleable.CustomChartView_centerCircleColor, DEFAULT_CENTER_COLOR);
        // getDimension returns pixels; the fraction is truncated.
        mCenterMargin = (int) typeArray.getDimension(R.styleable.CustomChartView_centerCircleMargin, DEFAULT_CENTER_MARGIN);

        mMaxValue = typeArray.getInt(R.styleable.CustomChartView_maxValue, DEFAULT_MAX_VALUE);
        mMinValue = typeArray.getInt(R.styleable.CustomChartView_minValue, DEFAULT_MIN_VALUE);
        mValue = typeArray.getInt(R.styleable.CustomChartView_value, DEFAULT_VALUE);

        // The value is clamped into [min, max] at inflation, the same rule setValue applies.
        if (mValue < mMinValue) {

            mValue = mMinValue;

        } else if (mValue > mMaxValue) {

            mValue = mMaxValue;
        }

        typeArray.recycle();
    }

    /**
     * Return color of the foreground - fill color
     *
     * @return foreground color
     */
    public int getForegroundColor() {

        return mForegroundColor;
    }

    /**
     * Get current max value
     *
     * @return current max value
     */
    public int getMaxValue() {

        return mMaxValue;
    }

    /**
     * Get current min value
     *
     * @return current min value
     */
    public int getMinValue() {

        return mMinValue;
    }

    /**
     * Gets current value of pie
     *
     * @return current value
     */
    public int getValue() {

        return mValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save dimensions
        float width = getWidth();
        float height = getHeight();
        final float radiusWidth = width / 2;
        final float radiusHeight = height / 2;

        float radius;
        // The smaller half-dimension is used so the circle fits the view.
        if (width > height) {

            radius = radiusHeight;

        } else {

            radius = radiusWidth;
        }

        // A margin of zero or less gives the center circle the full radius.
        float centerRadius = (mCenterMargin > 0) ? (radius - mCenterMargin) : radius;

        // configure anti-alias.
        mPaint.setAntiAlias(true);

        // A radius of 0 removes the shadow layer set for the previous center circle, so
        // background, pie and indicator draw without it.
        mPaint.setShadowLayer(0, 0, 1, SHADOW_COLOR);

        // put paint in fill style (object will be full)
        mPaint.setStyle(Paint.Style.FILL);

        // draw background
        mPaint.setColor(mBackgroundColor);
        // The oval bounds the same square as the background circle, so the arcs line up with it.
        mOval.set(
                radiusWidth - radius,
                radiusHeight - radius,
                radiusWidth + radius,
                radiusHeight + radius
        );
        canvas.drawCircle(radiusWidth, radiusHeight, radius, mPaint);

        // draw pie
        if (mValue > mMinValue) {

            mPaint.setColor(mForegroundColor);
            // START_ANGLE -90 puts the start at the top, and the sweep runs clockwise.
            canvas.drawArc(mOval, START_ANGLE, getAngle(), true, mPaint);
        }

        // draw indicator (line)
        if (mIndicatorColor != Color.TRANSPARENT) {

            mPaint.setColor(mIndicatorColor);
            int startAngle = getAngle();
            // The indicator is a 4-degree wedge ending at the fill edge. With an angle of 180, it
            // spans 176..180 of the sweep, drawn from 86 to 90. Angles of 4 or less skip it, so it
            // never starts before the top.
            if (startAngle > SWEEP_ANGLE) {

                startAngle -= SWEEP_ANGLE;

                // draw the border line
                canvas.drawArc(mOval, startAngle + START_ANGLE, SWEEP_ANGLE, true, mPaint);
            }
        }

        // add shadow
        mPaint.setShadowLayer(1, 0, 1, SHADOW_COLOR);

        // draw center
        mPaint.setColor(mCenterColor);
        canvas.drawCircle(radiusWidth, radiusHeight, centerRadius, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed for both dimensions, so the width follows the height
        // constraints.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    /**
     * Defines color of the foreground - fill color
     *
     * @param foregroundColor fill color
     */
    public void setForegroundColor(int foregroundColor) {
        mForegroundColor = foregroundColor;

        invalidate();
    }

    /**
     * Defines current pie value
     *
     * @param value current value
     */
    public void setValue(int value) {
        // Out-of-range values are clamped rather than rejected, then the view is redrawn.
        if (value < mMinValue) {

            mValue = mMinValue;

        } else if(value > mMaxValue) {

            mValue = mMaxValue;

        } else {

            mValue = value;
        }

        invalidate();
    }
}
