/*
 * A timeline item whose data starts as an empty LastNewsDataBean and which always converts to a
 * LastNewsCard.
 */
package br.uol.noticias.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.uol.noticias.view.timeline.LastNewsCard

class LastNewsBean: TimelineItemBean<LastNewsDataBean>() {
    init {
        setData(LastNewsDataBean())
    }

    /**
     * Never returns null, even though the return type allows it.
     */
    override fun convertToCardData(): TimelineCardData? = LastNewsCard()
}
