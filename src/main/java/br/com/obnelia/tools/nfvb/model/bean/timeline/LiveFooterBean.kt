/*
 * Builds the footer card of a live listing from a count. It does not extend BaseNFVBBean, so no
 * category rules apply and the card type is always LIVE_FOOTER. The card is null only if data is
 * null, which the init block prevents.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.LiveFooterCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

class LiveFooterBean : TimelineItemBean<LiveFooterDataBean>() {
    init {
        data = LiveFooterDataBean()
    }

    override fun convertToCardData(): TimelineCardData? {
        return data?.let { LiveFooterCard(it.count, NFVBCardType.LIVE_FOOTER) }
    }

    fun setCount(count: Int) {
        data?.count = count
    }
}
