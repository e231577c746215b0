/*
 * Builds a vertical chart of up to three CustomBarChartItem rows, either from XML attributes in
 * the constructor or one at a time through addBarChartItem. The constructor reads the quantity
 * attribute and styles each row with defineBarStyle, which maps a row index to that row's title,
 * colors and percentage attributes. Code-built rows need setQuantityBars to be called first,
 * because mQuantityBars starts at 0 and caps how many rows addBarChartItem accepts.
 */
package br.com.obnelia.tools.views.customchart.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.obnelia.tools.views.R;

/**
 * @class CustomBarChart
 *
 * Class responsible for drawing a bar chart
 *
 */
public class CustomBarChart extends LinearLayout {

    public static final int CHART_BAR_ONE = 1;

    public static final int CHART_BAR_TWO = 2;

    public static final int CHART_BAR_THREE = 3;

    public static final int MAX_CHART_BARS = 3;

    public static final int MAX_PERCENTAGE = 100;

    /**
     * Row limit for addBarChartItem only; the XML path in the constructor uses the quantity
     * attribute instead.
     */
    public int mQuantityBars;

    public CustomBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(VERTICAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBarChart, 0, 0);
        if (typedArray != null) {

            int quantity = typedArray.getInteger(R.styleable.CustomBarChart_quantity, 0);
            // Rows are numbered from 1 and capped at MAX_CHART_BARS: quantity 5 builds rows 1 to
            // 3, while 0 or a missing attribute builds none.
            for (int index = CHART_BAR_ONE; index <= Math.min(quantity, MAX_CHART_BARS); index ++) {

                // Only the row whose index equals MAX_CHART_BARS is built as the last item, which
                // gets padding below as well as above.
                CustomBarChartItem chartItem = new CustomBarChartItem(context, index == MAX_CHART_BARS);
                this.addView(defineBarStyle(chartItem, index, typedArray));
            }

            typedArray.recycle();
        }
    }

    /**
     * Set the parameters of each bar on a chart
     *
     * @param chart chart bar
     * @param index index of the bar
     * @param typedArray array of the attributes
     *
     * @return customized bar chart item
     */
    private CustomBarChartItem defineBarStyle(CustomBarChartItem chart, int index, TypedArray typedArray) {

        int title = 0;
        int firstColor = 0;
        int secondColor = 0;
        int percentage = 0;
        // Indexes outside 1 to 3 leave every attribute index at 0; the constructor's loop only
        // passes 1 to 3.
        switch (index) {

            case CHART_BAR_ONE:

                title = R.styleable.CustomBarChart_bar_1_title;
                firstColor = R.styleable.CustomBarChart_bar_1_fisrtColor;
                secondColor = R.styleable.CustomBarChart_bar_1_secondColor;
                percentage = R.styleable.CustomBarChart_bar_1_percentage;
                break;

            case CHART_BAR_TWO:

                title = R.styleable.CustomBarChart_bar_2_title;
                firstColor = R.styleable.CustomBarChart_bar_2_fisrtColor;
                secondColor = R.styleable.CustomBarChart_bar_2_secondColor;
                percentage = R.styleable.CustomBarChart_bar_2_percentage;
                break;

            case CHART_BAR_THREE:

                title = R.styleable.CustomBarChart_bar_3_title;
                firstColor = R.styleable.CustomBarChart_bar_3_fisrtColor;
                secondColor = R.styleable.CustomBarChart_bar_3_secondColor;
                percentage = R.styleable.CustomBarChart_bar_3_percentage;
                break;
        }

        chart.setTitle(typedArray.getString(title));

        // The first color sets the title, the bar and the percentage text together, and the second
        // color sets only the divider; a missing color attribute leaves that part unstyled.
        ColorStateList firstColorChart = typedArray.getColorStateList(firstColor);
        if (firstColorChart != null) {

            chart.setTitleColor(firstColorChart.getDefaultColor());
            chart.setBarBackground(firstColorChart.getDefaultColor());
            chart.setPercentageColor(firstColorChart.getDefaultColor());
        }

        ColorStateList secondColorChart = typedArray.getColorStateList(secondColor);
        if (secondColorChart != null) {

            chart.setDividerBackground(secondColorChart.getDefaultColor());
        }

        // A missing percentage attribute gives a zero-width bar.
        int percentageValue = typedArray.getInteger(percentage, 0);
        chart.setPercentage(percentageValue);

        return chart;
    }

    /**
     * Add a bar item to the chart
     *
     * @param firstColor first color to be added to the bar
     * @param secondColor second color to be added to the divider
     * @param title title of the bar chart
     * @param percentage percentage of the bar
     */
    public void addBarChartItem(int firstColor, int secondColor, int title, int percentage) {

        // Every resource id must be positive and the percentage must lie between 0 and 100; a call
        // that fails any check adds nothing and reports nothing.
        if (getChildCount() < mQuantityBars
                && firstColor > 0 && secondColor > 0 && title > 0
                && (percentage >= 0 && percentage <= MAX_PERCENTAGE)) {

            // The row is marked last when it fills the final slot: with mQuantityBars at 3, the
            // third accepted call (child count 2) creates it.
            CustomBarChartItem chartItem = new CustomBarChartItem(
                    getContext(),
                    (getChildCount() == (mQuantityBars - 1))
            );

            Resources resources = getResources();
            if (resources != null) {

                chartItem.setTitle(resources.getString(title));
                chartItem.setTitleColor(resources.getColor(firstColor));
                chartItem.setBarBackground(resources.getColor(firstColor));
                chartItem.setPercentageColor(resources.getColor(firstColor));
                chartItem.setDividerBackground(resources.getColor(secondColor));
                chartItem.setPercentage(percentage);

                addView(chartItem);
            }
        }
    }

    /**
     * Number of bars that will be passed to the bar chart object
     *
     * @param quantityBars number of the bars
     */
    public void setQuantityBars(int quantityBars) {

        // Zero or negative counts are ignored and the previous limit stays.
        if (quantityBars > 0) {

            mQuantityBars = quantityBars;
        }
    }
}
