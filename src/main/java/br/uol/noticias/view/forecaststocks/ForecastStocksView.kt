/*
 * Drives the home screen's combined weather-and-market module, finding each of its views by id
 * through a weak reference to the hosting activity. Construction puts the module into its loading
 * state and wires a tap on the module to open city selection for a result. A later
 * populateForecastStocksView call either hides the whole module when no data arrived, or swaps the
 * spinner for the content and fills the weather and stock fields. Every lookup re-reads the
 * reference, so once the activity is collected each step does nothing. isVisible and
 * updateViewPosition let the caller test whether the module overlaps the screen and move it
 * vertically.
 */
package br.uol.noticias.view.forecaststocks

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.base.util.UtilsActivity
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.view.base.AppBaseActivity
import br.uol.noticias.view.city.CitySelectionActivity
import br.uol.noticias.view.modules.forecast.ForecastUtils
import br.uol.noticias.view.timeline.ForecastStocksCard
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Date
import kotlin.math.abs

class ForecastStocksView(activity: AppBaseActivity) {

    /**
     * Exposed as a plain field to Java callers; being weak, it does not keep the activity from
     * being collected.
     */
    @JvmField
    val activityRef = WeakReference<AppBaseActivity>(activity)

    init {
        // Runs before the click listener is attached, so the spinner shows from the moment this
        // object exists.
        toLoadingState()

        activityRef.get()?.let { activityRef ->
            activityRef.findViewById<RelativeLayout>(R.id.home_forecast_stocks_module)?.let {
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The activity is read again at tap time rather than captured here; the
                        // chosen city comes back through the activity's result callback under
                        // request code 12345.
                        UtilsActivity.startActivityForResult(
                            this@ForecastStocksView.activityRef.get()!!,
                            CitySelectionActivity::class.java,
                            null,
                            null,
                            12345
                        )
                    }
                })
            }
        }
    }

    /**
     * Picks the color and leading arrow icon from the sign of a change, treating tiny values as
     * flat. For example 0.0003 gives compareTo 0 (not-changed style), 1.5 gives 1 (up style), and
     * -0.2 gives -1, which matches neither branch and keeps the down defaults.
     */
    private fun applyTextStyle(percent: Float, textView: CustomTextView?) {
        val compareTo = when (abs(percent) < DELTA) {
            true -> 0
            else -> percent.compareTo(0f)
        }

        // Down values are the defaults, so only the 1 and 0 branches below need to override them.
        var colorResId = R.color.forecast_currency_module_down_color
        var iconResId = R.drawable.cotacao_negativa

        when (compareTo) {
            1 -> {
                colorResId = R.color.forecast_currency_module_up_color
                iconResId = R.drawable.cotacao_positiva
            }

            0 -> {
                colorResId = R.color.forecast_currency_module_not_changed_color
                iconResId = R.drawable.cotacao_nulo
            }
        }


        // A null text view, such as a missing id, leaves nothing styled; the icon goes in the
        // start slot only.
        textView?.let {
            it.setTextColor(ContextCompat.getColor(it.context, colorResId))
            it.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(it.context, iconResId),
                    null,
                    null,
                    null)
        }
    }

    /**
     * A null bean binds nothing, leaving whatever the views already held.
     */
    private fun bindForecastData(forecastCard: ForecastStocksCard.ForecastCardBean?) {
        forecastCard?.let { forecast ->
            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<CustomTextView>(R.id.forecast_currency_module_city)?.let {
                    // City and state abbreviation fill one format string, with an arrow drawable
                    // at the end of the text.
                    it.text = it.context.resources.getString(
                            R.string.forecast_currency_module_city_format,
                            forecast.city,
                            forecast.uf)
                    it.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            AppCompatResources.getDrawable(it.context, R.drawable.temp_arrow),
                            null
                    )
                }
            }
            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<CustomTextView>(R.id.forecast_currency_module_max_temperature)?.let {
                    // Maximum and minimum share the same format resource and differ only in the
                    // value passed.
                    it.text = activityRef?.getString(R.string.forecast_currency_module_max_min_temperature_format, forecast.max)
                }
            }

            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<CustomTextView>(R.id.forecast_currency_module_min_temperature)?.let {
                    it.text = activityRef?.getString(R.string.forecast_currency_module_max_min_temperature_format, forecast.min)
                }
            }

            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<ImageView>(R.id.forecast_currency_module_forecast)?.let {
                    // The icon resource comes from the forecast's icon code together with the
                    // current moment, not a time carried in the bean.
                    it.setImageResource(ForecastUtils.mountIconName(forecast.icon, Date()))
                }
            }
        }

    }

    /**
     * Percent changes are written as absolute values; their direction is shown only through the
     * color and icon that applyTextStyle sets. A -1.25 change, for example, appears as 1.25 in the
     * down color.
     */
    private fun bindStocksData(stocksCard: ForecastStocksCard.StocksCardBean?) {
        stocksCard?.let { stocks ->

            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<CustomTextView>(R.id.forecast_currency_module_currency_name)?.let {
                    it.text = stocks.currencyName
                }
            }
            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<CustomTextView>(R.id.forecast_currency_module_currency_value)?.let {
                    it.text = activityRef?.getString(R.string.forecast_currency_module_currency_value_format, stocks.currencyValue)
                }
            }

            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<CustomTextView>(R.id.forecast_currency_module_percent_changed)?.let {
                    it.text = activityRef?.getString(R.string.forecast_currency_module_percent_changed_format, abs(stocks.currencyPercentChange))
                }
            }

            // Gets the signed value, unlike the text above, so the style can reflect direction.
            applyTextStyle(stocks.currencyPercentChange, activityRef.get()?.findViewById(R.id.forecast_currency_module_percent_changed))

            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<CustomTextView>(R.id.forecast_currency_module_stock_name)?.let {
                    it.text = stocks.stockName
                }
            }
            // Stock points use the resource string as a DecimalFormat pattern, while the currency
            // value uses it as a format-argument string.
            activityRef.get()?.let { activityRef ->
                val stockValueFormat = activityRef?.getString(R.string.forecast_currency_module_stock_value_format)

                activityRef.findViewById<CustomTextView>(R.id.forecast_currency_module_stock_points)?.let {
                    it.text = DecimalFormat(stockValueFormat).format(stocks.stockPoints)
                }
            }

            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<CustomTextView>(R.id.forecast_currency_module_stock_percent_changed)?.let {
                    it.text = activityRef?.getString(R.string.forecast_currency_module_percent_changed_format, abs(stocks.stockPercentChange))
                }
            }

            applyTextStyle(stocks.stockPercentChange, activityRef.get()?.findViewById(R.id.forecast_currency_module_stock_percent_changed))
        }

    }

    /**
     * Measures through the application context's default display, not the activity's window.
     */
    private fun getScreenHeight(): Int {
        val windowManager = (UOLSingleton.getInstance().applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        return Point().run {
            windowManager.defaultDisplay.getSize(this)
            y
        }
    }

    private fun getScreenWidth(): Int {
        val windowManager = (UOLSingleton.getInstance().applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        return Point().run {
            windowManager.defaultDisplay.getSize(this)
            x
        }
    }

    /**
     * When dataLoaded is false the whole module is hidden; nothing in this class makes it visible
     * again afterwards.
     */
    fun populateForecastStocksView(forecastStocksCard: ForecastStocksCard) {
        if (forecastStocksCard.dataLoaded) {

            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<ProgressBar>(R.id.forecast_currency_module_progress_bar)?.let {
                    // Spinner and content are toggled before binding, so a missing bean still
                    // leaves the content container showing.
                    it.visibility = View.GONE
                }
            }
            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<LinearLayout>(R.id.forecast_currency_module_container)?.let {
                    it.visibility = View.VISIBLE
                }
            }

            bindForecastData(forecastStocksCard.forecast)
            bindStocksData(forecastStocksCard.stocks)
        } else {
            activityRef.get()?.let { activityRef ->
                activityRef.findViewById<RelativeLayout>(R.id.home_forecast_stocks_module)?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the container's layout space while the spinner is shown.
     */
    fun toLoadingState() {
        activityRef.get()?.let { activityRef ->
            activityRef.findViewById<ProgressBar>(R.id.forecast_currency_module_progress_bar)?.let {
                it.visibility = View.VISIBLE
            }
        }
        activityRef.get()?.let { activityRef ->
            activityRef.findViewById<LinearLayout>(R.id.forecast_currency_module_container)?.let {
                it.visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        // Changes smaller than this are shown as unchanged
        const val DELTA = 0.0005f
    }

    /**
     * Returns true only when the module is shown (visible with its ancestors, and attached) and
     * its on-screen rectangle overlaps the display. For example, a module spanning y 1800 to 2100
     * on a 1080×1920 screen overlaps and yields true.
     */
    fun isVisible(): Boolean {
        activityRef.get()?.let { activityRef ->
            activityRef.findViewById<RelativeLayout>(R.id.home_forecast_stocks_module)?.let { forecastStockModule ->
                if (forecastStockModule.isShown) {
                    val vw = Rect()

                    activityRef.let {
                        it.findViewById<RelativeLayout>(R.id.home_forecast_stocks_module)?.getGlobalVisibleRect(vw)
                    }
                    // intersect overwrites vw with the overlap and reports whether any overlap
                    // exists.
                    return vw.intersect(Rect(0, 0, getScreenWidth(), getScreenHeight()))
                }
            }
        }

        return false
    }

    /**
     * Sets the module's top margin; it returns early unless the module's layout params are
     * RelativeLayout parameters, which depend on its parent.
     */
    fun updateViewPosition(marginTop: Int) {
        val params = activityRef.get()?.let {
            it.findViewById<RelativeLayout>(R.id.home_forecast_stocks_module)?.layoutParams
        } as? RelativeLayout.LayoutParams ?: return
        params.topMargin = marginTop
        // Changing the params object alone does not re-lay out the view, so a layout pass is
        // requested.
        activityRef.get()?.let {
            it.findViewById<RelativeLayout>(R.id.home_forecast_stocks_module)?.requestLayout()
        }
    }
}
