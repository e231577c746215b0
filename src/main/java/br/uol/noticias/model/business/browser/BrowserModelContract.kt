package br.uol.noticias.model.business.browser

import br.com.obnelia.tools.ads.model.bean.config.AdsConfigBean

/**
 * Builds and cleans the URLs opened in the in-app browser, supplies request headers and the home
 * page, and decides whether ads are shown.
 */
interface BrowserModelContract {

    /**
     * Create an URL using the provided configuration map (parameters)
     * @param parameters Map with values and keys to be used to build the URL string
     * @return Mounted URL
     */
    fun createUrlWithParameters(baseUrl: String, parameters: Map<String, String>): String

    /**
     * Get Map of header parameters for the request
     * @param baseUrl to validate the config bean base url to be used for headers
     * @returns Map of header parameters
     */
    fun getConfigHeaders(baseUrl: String): MutableMap<String, String>?

    /**
     * Create the app parameters that must be part of any url open by the application
     * @return Map with App parameters
     */
    fun getAppParameters(): MutableMap<String, String>

    /**
     * Create the audit parameters that must be part of any url open by the application
     * @return Map with Audit parameters
     */
    fun getAuditParameters(): MutableMap<String, String>

    /**
     * Gets the Mobile URL from the app services configuration, in case of null, the default UOL home page url should be used
     * @return Url string
     */
    fun getHomeUrl(): String

    /**
     * Remove the audit parameters and app parameters from current url
     * @param url url to be verified
     * @return original url, without the audit params
     */
    fun removeAuditParameters(url: String): String

    /**
     * Define if the ads should be displayed when loading pages
     * @param adsConfigBean configuration for Ads
     * @return true to display, false otherwise
     */
    fun shouldDisplayAds(adsConfigBean: AdsConfigBean): Boolean

    /**
     * The same key/value pairs are added to outgoing URLs and matched again in
     * removeAuditParameters. Changing a value affects both sides.
     */
    companion object {

        // Default UOL home page URL
        const val UOL_HOME_URL = "https://www.obnelia.com.br"

        // UTM parameters, used to audit the embedded browser
        const val URL_KEY_PARAM_UTM_SOURCE = "utm_source"
        /**
         * A query parameter is removed only when it contains both the key and this exact value.
         */
        const val URL_VALUE_PARAM_UTM_SOURCE = "aplicativo"
        const val URL_KEY_PARAM_UTM_MEDIUM = "utm_medium"
        const val URL_VALUE_PARAM_UTM_MEDIUM = "webview"
        const val URL_KEY_PARAM_UTM_CAMPAIGN = "utm_campaign"
        const val URL_VALUE_PARAM_UTM_CAMPAIGN = "app-uol"

        // Application identification
        const val URL_KEY_PARAM_APP = "uol_app"
        /**
         * Matched as a substring, so any parameter containing both "uol_app" and this value is
         * stripped.
         */
        const val URL_VALUE_PARAM_APP = "uolnoticias"
    }
}
