/*
 * Holds the sticky banner's display flags and scroll position, which callers set and read, and
 * checks whether ads are enabled globally.
 */
package br.uol.noticias.model.business.ads

import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.ads.model.bean.config.AdsConfigBean

class AdsStickyModel: AdsStickyModelContract {
    var bannerVisible = false
    var showedStickBanner = false
    var bannerHiddenOnRefresh = false
    var adUnitEmpty = true
    var scrollY = 0

    /**
     * Returns false when no ads config is loaded yet.
     */
    fun isAdsEnabled(): Boolean {
        val adsBean: AdsConfigBean? = AdsSingleton.getInstance().adsBean

        var adsEnabled = false
        if (adsBean != null) {
            adsEnabled = adsBean.isEnabled
        }

        return adsEnabled
    }
}
