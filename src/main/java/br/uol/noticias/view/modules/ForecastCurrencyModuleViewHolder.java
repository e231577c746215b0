/*
 * Binds a home-feed card that combines the local weather with one currency quote and one stock
 * index. bindData accepts only ForecastStocksBean items and fills the weather part and the market
 * part independently, each only when its sub-bean is present. For each market figure the absolute
 * percentage is shown as text. getVariation classifies the signed change as up, unchanged or down,
 * which chooses the text colour and the arrow icon on its left. Tapping the info container is
 * routed through the base holder's item click listener.
 */
package br.uol.noticias.view.modules;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.modules.ForecastStocksBean;
import br.uol.noticias.model.bean.modules.forecast.ForecastBean;
import br.uol.noticias.model.bean.modules.stocks.StocksBean;
import br.uol.noticias.view.modules.forecast.ForecastUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class ForecastCurrencyModuleViewHolder extends BaseViewHolder {
    /**
     * Threshold below which a percentage change counts as unchanged, so tiny moves get the neutral
     * colour and icon.
     */
    public static final float DELTA = 0.0005f;
    public CustomTextView mCityName;
    public ImageView mForecastIcon;
    public CustomTextView mCurrencyChangedPercent;
    public CustomTextView mCurrencyName;
    public CustomTextView mCurrencyValue;
    public CustomTextView mStockChangedPercent;
    public CustomTextView mStockName;
    public CustomTextView mStockValue;

    public ForecastCurrencyModuleViewHolder(View itemView) {
        super(itemView);
        setupUI(itemView);
    }

    /**
     * Returns 0 when the change lies strictly between minus and plus DELTA, else the sign from
     * Float.compare. Example: 0.0003 gives 0, while 0.0005 and 1.2 give a positive result and -0.8
     * a negative one. A NaN change is not below DELTA, and Float.compare ranks it above 0, so it
     * is shown as up.
     */
    private int getVariation(float absoluteVariation) {
        if (Math.abs(absoluteVariation) < DELTA) {
            return 0;
        } else {
            return Float.compare(absoluteVariation, 0.0f);
        }
    }

    private void setupUI(View v) {
        View infoContainer = v.findViewById(R.id.forecast_currency_module_containter);
        mCityName = (CustomTextView) v.findViewById(R.id.forecast_currency_module_city_name);
        mForecastIcon = (ImageView) v.findViewById(R.id.forecast_currency_module_temperature_icon);

        mCurrencyChangedPercent = (CustomTextView) v.findViewById(R.id.forecast_currency_module_currency_changed_percent);
        mCurrencyName = (CustomTextView) v.findViewById(R.id.forecast_currency_module_currency_name);
        mCurrencyValue = (CustomTextView) v.findViewById(R.id.forecast_currency_module_currency_value);
        mStockChangedPercent = (CustomTextView) v.findViewById(R.id.forecast_currency_module_stock_changed_percent);
        mStockName = (CustomTextView) v.findViewById(R.id.forecast_currency_module_stock_name);
        mStockValue = (CustomTextView) v.findViewById(R.id.forecast_currency_module_stock_value);

        // Only the info container gets the click listener, not the whole item view.
        infoContainer.setOnClickListener(new ItemClickListener());
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        if (data instanceof ForecastStocksBean) {
            ForecastStocksBean forecastStocks = (ForecastStocksBean) data;
            // Strings, colours and drawables are resolved from the application context held by the
            // singleton, not from the item view.
            Context context = UOLSingleton.getInstance().getApplicationContext();
            ForecastBean forecast = forecastStocks.getForecast();
            if (forecast != null) {
                mCityName.setText(
                        context.getResources()
                                .getString(R.string.forecast_currency_module_city_format, forecast.getCity(), forecast.getUf()));
                // Places the arrow drawable at the right of the city text; the three null slots
                // clear any left, top and bottom drawables.
                mCityName.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        AppCompatResources.getDrawable(context, R.drawable.temp_arrow),
                        null);

                // The current time is passed along with the forecast icon code to pick the
                // drawable resource.
                mForecastIcon.setImageResource(ForecastUtils.mountIconName(forecast.getIcon(), new Date()));
            }

            StocksBean stocks = forecastStocks.getStocks();
            if (stocks != null) {
                mCurrencyName.setText(stocks.getCurrency().getName());
                mCurrencyValue.setText(
                        context.getString(R.string.forecast_currency_module_currency_value_format,
                                Float.valueOf(stocks.getCurrency().getValue())));
                // The text always shows the magnitude, so a change of -1.25 is formatted from
                // 1.25; the direction is conveyed only by the colour and icon chosen below.
                mCurrencyChangedPercent.setText(
                        context.getResources()
                                .getString(R.string.forecast_currency_module_percent_changed_format,
                                        Float.valueOf(Math.abs(stocks.getCurrency().getPercentChanged()))));

                // Classification uses the signed value, not the absolute one shown in the text
                // above.
                int variation = getVariation(stocks.getCurrency().getPercentChanged());
                if (variation > 0) {
                    mCurrencyChangedPercent.setTextColor(ContextCompat
                            .getColor(context, R.color.forecast_currency_module_up_color));
                    mCurrencyChangedPercent.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources
                                    .getDrawable(context, R.drawable.cotacao_positiva),
                            null,
                            null,
                            null);
                } else if (variation == 0) {
                    mCurrencyChangedPercent.setTextColor(ContextCompat
                            .getColor(context, R.color.forecast_currency_module_not_changed_color));
                    mCurrencyChangedPercent.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources
                                    .getDrawable(context, R.drawable.cotacao_nulo),
                            null,
                            null,
                            null);
                } else {
                    mCurrencyChangedPercent.setTextColor(ContextCompat
                            .getColor(context, R.color.forecast_currency_module_down_color));
                    mCurrencyChangedPercent.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources
                                    .getDrawable(context, R.drawable.cotacao_negativa),
                            null,
                            null,
                            null);
                }

                mStockName.setText(stocks.getStockIndex().getName());
                // The number pattern is read from resources and applied with DecimalFormat, which
                // takes its grouping and decimal symbols from the default locale.
                String stockValueFormat = context.getResources()
                        .getString(R.string.forecast_currency_module_stock_value_format);
                String formattedNumber = new DecimalFormat(stockValueFormat).format(stocks.getStockIndex().getPoints());
                mStockValue.setText(formattedNumber);


                // Same scheme as the currency: magnitude as text, with the sign shown through
                // colour and icon.
                mStockChangedPercent.setText(
                        context.getResources()
                                .getString(R.string.forecast_currency_module_percent_changed_format,
                                        Float.valueOf(Math.abs(stocks.getStockIndex().getPercentChanged()))));

                // The variable is reused for the index change; the currency result is no longer
                // needed at this point.
                variation = getVariation(stocks.getStockIndex().getPercentChanged());
                if (variation > 0) {
                    mStockChangedPercent.setTextColor(ContextCompat
                            .getColor(context, R.color.forecast_currency_module_up_color));
                    mStockChangedPercent.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources
                                    .getDrawable(context, R.drawable.cotacao_positiva),
                            null,
                            null,
                            null);
                } else if (variation == 0) {
                    mStockChangedPercent.setTextColor(ContextCompat
                            .getColor(context, R.color.forecast_currency_module_not_changed_color));
                    mStockChangedPercent.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources
                                    .getDrawable(context, R.drawable.cotacao_nulo),
                            null,
                            null,
                            null);
                } else {
                    mStockChangedPercent.setTextColor(ContextCompat
                            .getColor(context, R.color.forecast_currency_module_down_color));
                    mStockChangedPercent.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources
                                    .getDrawable(context, R.drawable.cotacao_negativa),
                            null,
                            null,
                            null);
                }
            }
        }
    }
}
