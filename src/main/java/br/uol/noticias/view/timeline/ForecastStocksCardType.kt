/*
 * Declares the forecast-and-stocks timeline type, identified by the integer value 300.
 */
package br.uol.noticias.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineType

enum class ForecastStocksCardType(override val value: Int) : TimelineType {
    FORECAST_STOCK(300)
}
