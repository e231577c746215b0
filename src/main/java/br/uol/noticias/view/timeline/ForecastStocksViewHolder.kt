/*
 * Binds the combined forecast-and-market timeline card into the forecast_currency_module layout.
 * bindData checks that the card is a ForecastStocksCard whose data is loaded. If so, it fills the
 * forecast part (city, uf, icon) and the currency and stock part, hides the progress bar, shows
 * the content and wires the click. Otherwise it shows only the progress bar. applyTextStyle is
 * shared by both percentage fields and picks their colour and up, down or flat indicator from the
 * sign of the change.
 */
package br.uol.noticias.view.timeline

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.view.modules.forecast.ForecastUtils
import java.text.DecimalFormat
import java.util.Date
import kotlin.math.abs

class ForecastStocksViewHolder(parent: ViewGroup) : TimelineBaseViewHolder(parent.inflate(R.layout.forecast_currency_module)) {

    companion object {
        /**
         * Tag passed with the adapter position to internalClick when the forecast area is tapped.
         */
        const val FORECAST_TAG = 0
        /**
         * Threshold on the absolute percentage change below which a value counts as unchanged;
         * e.g. 0.0004 is flat, while 0.0005 already counts as up.
         */
        const val DELTA = 0.0005F
    }

    /**
     * Maps the sign of value to a text colour and a left-hand drawable on view; the text itself is
     * left untouched.
     */
    private fun applyTextStyle(value: Float, view: CustomTextView) {

        // changes smaller than DELTA are shown as unchanged
        val state = when {
            abs(value) < DELTA -> 0
            value > 0 -> 1
            value < 0 -> -1
            else -> 0
        }

        val textColor: Int
        val drawable: Int

        // state is only ever -1, 0 or 1, so the else branch is not reached; Kotlin needs it
        // because the when is over an Int and both vals must be definitely assigned.
        when (state) {

            1 -> {
                textColor = R.color.forecast_currency_module_up_color
                drawable = R.drawable.cotacao_positiva
            }
            -1 -> {
                textColor = R.color.forecast_currency_module_down_color
                drawable = R.drawable.cotacao_negativa
            }
            0 -> {
                textColor = R.color.forecast_currency_module_not_changed_color
                drawable = R.drawable.cotacao_nulo
            }
            else -> {
                textColor = R.color.forecast_currency_module_down_color
                drawable = R.drawable.cotacao_negativa
            }
        }
        view.setTextColor(ContextCompat.getColor(itemView!!.context, textColor))
        // Replaces all four compound drawables, putting the indicator on the left and clearing the
        // rest.
        view.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(itemView.context, drawable), null, null, null)
    }

    /**
     * A null bean binds nothing, leaving whatever the recycled views showed before.
     */
    private fun bindForecastData(forecastBean: ForecastStocksCard.ForecastCardBean?) {

        forecastBean?.apply {

            val city = containerView.findViewById<CustomTextView>(R.id.forecast_currency_module_city_name)
            city.text = itemView.context.resources.getString(R.string.forecast_currency_module_city_format, forecastBean.city, forecastBean.uf)
            city.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(city.context, R.drawable.temp_arrow), null)

            val temperatureIcon = containerView.findViewById<ImageView>(R.id.forecast_currency_module_temperature_icon)
            // The icon resource is derived from the bean's icon code together with the current
            // time at bind, not a time carried in the bean.
            temperatureIcon.setImageResource(ForecastUtils.mountIconName(icon, Date()))
        }
    }

    private fun bindStocksData(stocksBean: ForecastStocksCard.StocksCardBean ?) {

        stocksBean?.apply {
            val currencyName = containerView.findViewById<CustomTextView>(R.id.forecast_currency_module_currency_name)
            currencyName.text = stocksBean.currencyName

            val currencyValue = containerView.findViewById<CustomTextView>(R.id.forecast_currency_module_currency_value)
            currencyValue.text = itemView.context.getString(R.string.forecast_currency_module_currency_value_format, stocksBean.currencyValue)

            val currencyChangePercent = containerView.findViewById<CustomTextView>(R.id.forecast_currency_module_currency_changed_percent)
            // The sign is dropped here and conveyed by colour and arrow instead; e.g. -1.25 is
            // formatted as 1.25 and then styled as down.
            currencyChangePercent.text =   itemView.context.resources.getString(R.string.forecast_currency_module_percent_changed_format, abs(stocksBean.currencyPercentChange))

            // Same view as currencyChangePercent; styling uses the signed change, not the absolute
            // one shown in the text.
            applyTextStyle(stocksBean.currencyPercentChange, containerView.findViewById(R.id.forecast_currency_module_currency_changed_percent))

            val stockName = containerView.findViewById<CustomTextView>(R.id.forecast_currency_module_stock_name)
            stockName.text = stocksBean.stockName

            val stockPattern = itemView.context.resources.getString(R.string.forecast_currency_module_stock_value_format)
            // The decimal pattern comes from a string resource and is parsed again on every bind.
            val formatPattern = DecimalFormat(stockPattern)
            val stockValue = containerView.findViewById<CustomTextView>(R.id.forecast_currency_module_stock_value)
            stockValue.text = formatPattern.format(stocksBean.stockPoints)

            val stockChangePercent = containerView.findViewById<CustomTextView>(R.id.forecast_currency_module_stock_changed_percent)
            stockChangePercent.text = itemView.context.resources.getString(R.string.forecast_currency_module_percent_changed_format, abs(stocksBean.stockPercentChange))

            applyTextStyle(stocksBean.stockPercentChange, containerView.findViewById(R.id.forecast_currency_module_stock_changed_percent))

        }
    }

    override fun bindData(data: TimelineCard) {
        val card = data.cardData
        // Any other card data, or a ForecastStocksCard that is still loading, falls through to the
        // loading state below.
        if (card is ForecastStocksCard && card.dataLoaded) {
            bindForecastData(card.forecast)
            bindStocksData(card.stocks)

            containerView.findViewById<ProgressBar>(R.id.forecast_currency_module_progress_bar).visibility = View.GONE
            containerView.findViewById<LinearLayout>(R.id.forecast_currency_module_containter).visibility = View.VISIBLE

            // The listener is set on each bind and reads adapterPosition at click time, so it
            // reports the holder's current position rather than the one it had at bind.
            containerView.findViewById<RelativeLayout>(R.id.forecast_module_container).setOnClickListener {
                internalClick?.invoke(adapterPosition, FORECAST_TAG)

            }

        } else {
            // Loading state: spinner visible, content hidden.
            containerView.findViewById<ProgressBar>(R.id.forecast_currency_module_progress_bar).visibility = View.VISIBLE
            containerView.findViewById<LinearLayout>(R.id.forecast_currency_module_containter).visibility = View.GONE
        }
    }
}
