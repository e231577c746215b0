/*
 * Builds the timeline module for ads. On the data side, it registers each ad bean class under its
 * ModulesAdsEnum name. It adds a validator that is true only when the loaded ads config is
 * enabled. On the view side, it maps each AdsCardType to a factory that creates the matching view
 * holder from the view-type int.
 */
package br.com.obnelia.tools.ads.view.timeline

import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.ads.model.bean.timeline.AdsBannerBean
import br.com.obnelia.tools.ads.model.bean.timeline.AdsMultisizedBean
import br.com.obnelia.tools.ads.model.bean.timeline.AdsNativeHighlightBean
import br.com.obnelia.tools.ads.model.bean.timeline.AdsRectangleBean
import br.com.obnelia.tools.ads.model.bean.timeline.AdsStampBean
import br.com.obnelia.tools.ads.model.bean.timeline.AdsStickyBean
import br.com.obnelia.tools.ads.model.bean.timeline.NativeAdsFeedBean
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.factory
import br.com.obnelia.tools.timeline.model.module.registerNamedType
import br.com.obnelia.tools.timeline.model.module.validator

/**
 * Built on first access through lazy, then the same instance is returned on every later access.
 */
val adsModules: TimelineModule by lazy {
    TimelineModule().apply {
        data {
            registerNamedType(AdsRectangleBean::class.java,
                name = ModulesAdsEnum.BANNER_RECTANGLE.value)
            registerNamedType(AdsMultisizedBean::class.java,
                name = ModulesAdsEnum.BANNER_MULTISIZED_RECTANGLE.value)
            registerNamedType(AdsStickyBean::class.java,
                name = ModulesAdsEnum.BANNER_STICK.value)
            registerNamedType(NativeAdsFeedBean::class.java,
                name = ModulesAdsEnum.FEED_NATIVE_ADS.value)
            registerNamedType(AdsNativeHighlightBean::class.java,
                name = ModulesAdsEnum.HIGHLIGHT_NATIVE_ADS.value)
            registerNamedType(AdsBannerBean::class.java,
                name = ModulesAdsEnum.BANNER_ADS.value)
            registerNamedType(AdsStampBean::class.java,
                name = ModulesAdsEnum.BANNER_STAMP_ADS.value)

            // Yields false both when no ads config is loaded and when the config is disabled.
            validator {
                AdsSingleton.getInstance().adsBean?.isEnabled ?: false
            }
        }

        view {
            // STICKY, RECTANGLE and MULTISIZED share AdsViewHolder; the view-type int i is
            // converted back to its AdsCardType, for example 401 becomes RECTANGLE, and passed to
            // the holder.
            factory(AdsCardType.STICKY, AdsCardType.RECTANGLE, AdsCardType.MULTISIZED) { i, view ->
                AdsViewHolder(view, AdsCardType.valueOf(i))
            }
            // Only the two native ad types get their own holder classes, and they take no card
            // type.
            factory(AdsCardType.NATIVE_FEED) { _, view ->
                AdsNativeFeedViewHolder(view)
            }
            factory(AdsCardType.NATIVE_HIGHLIGHT) { _, view ->
                AdsNativeHighlightViewHolder(view)
            }
            // BANNER and STAMP also use AdsViewHolder with the same int-to-type conversion.
            factory(AdsCardType.BANNER) { i, view ->
                AdsViewHolder(view, AdsCardType.valueOf(i))
            }
            factory(AdsCardType.STAMP) { i, view ->
                AdsViewHolder(view, AdsCardType.valueOf(i))
            }
        }
    }
}
