/*
 * A timeline item whose data starts as an empty ForecastStocksDataBean and which always converts
 * to a ForecastStocksCard.
 */
package br.uol.noticias.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.uol.noticias.view.timeline.ForecastStocksCard

class ForecastStocksBean: TimelineItemBean<ForecastStocksDataBean>() {
    init {
        setData(ForecastStocksDataBean())
    }

    override fun convertToCardData(): TimelineCardData {
        // The card is built without reading this item's data.
        return ForecastStocksCard()
    }

}
