/*
 * Timeline card data for one ad slot: its segmentation tag and optional params, its ad type and a
 * removed flag.
 */
package br.com.obnelia.tools.ads.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

class AdsCard(
    var segmentationTag: String,
    val segmentationParams: Map<String, String>? = null,
    override var removed: Boolean = false,
    override var type: AdsCardType
) : TimelineCardData, RemovableCard
