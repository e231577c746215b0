package br.com.obnelia.tools.ads.view.timeline

import android.view.View
import android.view.ViewGroup

import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean
import br.com.obnelia.tools.ads.view.UOLAds
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.uolads.R

/**
 * Banner card: a UOLAds of the card type's format, with the card's tag and context. A removed card
 * (the sticky banner shown above the list) draws nothing.
 */
class AdsViewHolder(parent: ViewGroup, type: AdsCardType) : TimelineBaseViewHolder(parent.inflate(layoutOf(type)), false) {

    private val ads: UOLAds = containerView.findViewById(R.id.ads_card_view)

    override fun bindData(data: TimelineCard) {
        val card = data.cardData as? AdsCard ?: return
        if (card.removed) {
            ads.visibility = View.GONE
            return
        }
        ads.updateAdsTag(card.segmentationTag)
        ads.setUOLAdsConfigBean(UOLAdsConfigBean().apply { addParams(card.segmentationParams) })
        ads.updateOnResume()
    }

    companion object {
        private fun layoutOf(type: AdsCardType) = when (type) {
            AdsCardType.RECTANGLE -> R.layout.ads_card_rectangle
            AdsCardType.MULTISIZED -> R.layout.ads_card_multisized
            AdsCardType.STAMP -> R.layout.ads_card_stamp
            else -> R.layout.ads_card_banner
        }
    }
}
