package br.com.obnelia.tools.views.customchart.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.obnelia.tools.views.R;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;

import java.util.Locale;

/**
 * @class CustomBarChartItem
 *
 * Class responsible for drawing a simple bar chart with bar and titles
 *
 */
public class CustomBarChartItem extends LinearLayout {

    /** Resource id of the weight sum used to separate the container view between bar and percentage */
    public static final int CONTAINER_WEIGHT_SUM = R.integer.custom_bar_chart_item_bar_weightSum;

    /** Percentage of the bar */
    public final CustomTextView mPercentage;

    /** Sub title of the bar */
    public final CustomTextView mTitle;

    /** View that represents the bar of the chart */
    public final View mBar;

    /** View that represents a divider of the bar */
    public final View mDivider;

    /**
     * isLastItem selects the padding scheme in setPaddings.
     */
    public CustomBarChartItem(Context context, boolean isLastItem) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this view, so the findViewById calls below find the inflated children.
        inflater.inflate(R.layout.custom_bar_chart_item, this, true);

        mTitle = (CustomTextView) findViewById(R.id.custom_bar_chart_item_title);
        mDivider = findViewById(R.id.custom_bar_chart_item_divider);
        mBar = findViewById(R.id.custom_bar_chart_item_bar);
        mPercentage = (CustomTextView) findViewById(R.id.custom_bar_chart_item_percentage);

        RelativeLayout container = (RelativeLayout) findViewById(R.id.custom_bar_chart_item_container);

        setPaddings(isLastItem, container);
    }

    /**
     * Defines the paddings of the view
     *
     * @param isLastItem if it is the last item of the set
     * @param container container view
     */
    private void setPaddings(boolean isLastItem, RelativeLayout container) {

        Resources resources = getResources();

        float dimen = resources.getDimension(R.dimen.custom_bar_chart_item_padding);

        DisplayMetrics metrics = resources.getDisplayMetrics();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimen, metrics);

        // The last item pads its container on top and bottom. Other items pad only the top of the
        // container and the title.
        if (isLastItem) {

            container.setPadding(0, padding, 0, padding);

        } else {

            container.setPadding(0, padding, 0, 0);
            mTitle.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * Defines the color of the bar
     *
     * @param color color of the bar
     */
    public void setBarBackground(int color) {

        mBar.setBackgroundColor(color);
    }

    /**
     * Defines background color of the divider
     *
     * @param color background color
     */
    public void setDividerBackground(int color) {

        mDivider.setBackgroundColor(color);
    }

    /**
     * Defines the percentage of the bar
     *
     * @param percentage percentage value
     */
    public void setPercentage(int percentage) {

        Resources resources = getResources();

        // The percentage text takes the weight left after the bar's weight, so together they fill
        // the weight sum. With a sum of 120 and 30 percent, the bar gets 30 and the text 90. A
        // percentage above the sum gives a negative weight.
        LayoutParams percentageParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                (resources.getInteger(CONTAINER_WEIGHT_SUM) - percentage));

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        float distance = resources.getDimension(R.dimen.custom_bar_chart_item_percentage_marginLeft);
        percentageParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, distance, displayMetrics);

        percentageParams.gravity = Gravity.CENTER_VERTICAL;

        // The format string receives the percentage as its argument.
        String percentageStr = resources.getString(R.string.custom_bar_chart_item_percentage, percentage);
        mPercentage.setText(percentageStr);
        mPercentage.setLayoutParams(percentageParams);

        // Width 0 lets the weight alone decide the bar's share of the row.
        LayoutParams barParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, percentage);
        mBar.setLayoutParams(barParams);
    }

    /**
     * Defines the percentage color
     *
     * @param color color which will be added to the percentage view
     */
    public void setPercentageColor(int color) {

        mPercentage.setTextColor(color);
    }

    /**
     * Defines the bar chart's title
     *
     * @param title title of the bar chart
     */
    public void setTitle(String title) {

        // title must be non-null; it is upper-cased with the default locale.
        mTitle.setText(title.toUpperCase(Locale.getDefault()));
    }

    /**
     * Defines the color of the title
     *
     * @param color color of the title
     */
    public void setTitleColor(int color) {

        mTitle.setTextColor(color);
    }
}
