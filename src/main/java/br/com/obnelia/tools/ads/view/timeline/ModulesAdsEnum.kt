package br.com.obnelia.tools.ads.view.timeline

/**
 * Feed item types of the ads; the first five are the names of br.uol.noticias.model.bean.modules.ModulesEnum.
 */
enum class ModulesAdsEnum(val value: String) {
    BANNER_STICK("ad-sticky"),
    BANNER_RECTANGLE("ad-rectangle"),
    BANNER_MULTISIZED_RECTANGLE("ad-multisized-rectangle"),
    HIGHLIGHT_NATIVE_ADS("ad-nfvb-native"),
    FEED_NATIVE_ADS("ad-nfvb-native-feed"),
    BANNER_ADS("ad-banner"),
    BANNER_STAMP_ADS("ad-stamp")
}
