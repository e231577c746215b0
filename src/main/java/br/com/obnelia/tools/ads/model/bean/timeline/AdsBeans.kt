package br.com.obnelia.tools.ads.model.bean.timeline

import br.com.obnelia.tools.ads.view.timeline.AdsCard
import br.com.obnelia.tools.ads.view.timeline.AdsCardType
import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * An ad of the feed: {"type": "ad-rectangle", "context": {"secao": "..."}}; the context is sent with
 * its request, the segmentation tag comes from the screen.
 */
class AdsDataBean : TimelineDataBean {
    var segmentationParams: Map<String, String>? = null
}

abstract class BaseAdsBean(private val cardType: AdsCardType) : TimelineItemBean<AdsDataBean>() {

    init {
        data = AdsDataBean()
    }

    @JsonSetter("context")
    fun setSegmentationParams(segmentationParams: Map<String, String>?) {
        data?.segmentationParams = segmentationParams
    }

    override fun convertToCardData(): TimelineCardData =
        AdsCard("", data?.segmentationParams, type = cardType)
}

class AdsStickyBean : BaseAdsBean(AdsCardType.STICKY)

class AdsRectangleBean : BaseAdsBean(AdsCardType.RECTANGLE)

class AdsMultisizedBean : BaseAdsBean(AdsCardType.MULTISIZED)

class NativeAdsFeedBean : BaseAdsBean(AdsCardType.NATIVE_FEED)

class AdsNativeHighlightBean : BaseAdsBean(AdsCardType.NATIVE_HIGHLIGHT)

class AdsBannerBean : BaseAdsBean(AdsCardType.BANNER)

class AdsStampBean : BaseAdsBean(AdsCardType.STAMP)
