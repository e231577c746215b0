package br.uol.noticias.model.business.browser

import android.net.Uri
import androidx.annotation.VisibleForTesting
import br.com.obnelia.tools.ads.model.bean.config.AdsConfigBean
import br.com.obnelia.tools.request.UOLRequestSingleton
import br.com.obnelia.tools.request.model.bean.config.RequestSetupConfigBean
import br.uol.noticias.model.bean.config.AppServicesConfigBean

/**
 * Implements BrowserModelContract. Query parameters are added through Uri.Builder, and the same
 * key/value constants are used again when they are stripped.
 */
class BrowserModel : BrowserModelContract {

    /**
     * Read once at construction. If the singleton has no bean at that point, getConfigHeaders
     * returns null until setRequestSetupConfigBean is called.
     */
    private var requestSetupConfigBean: RequestSetupConfigBean? =  UOLRequestSingleton.getInstance().requestSetupConfigBean

    /**
     * Create an URL using the provided configuration map (parameters)
     * @param parameters Map with values and keys to be used to build the URL string
     * @return Mounted URL
     */
    override fun createUrlWithParameters(baseUrl: String, parameters: Map<String, String>): String {

        // Parameters already present in baseUrl are kept. appendQueryParameter encodes each key
        // and value and adds duplicates instead of replacing them.
        val uri: Uri.Builder = Uri.parse(baseUrl).buildUpon()

        // Parameters are appended in the map's iteration order. The LinkedHashMaps built below
        // give a stable order.
        for ((key, value) in parameters) {
            uri.appendQueryParameter(key, value)
        }

        return uri.build().toString()
    }

    /**
     * Create the app parameters that must be part of any url open by the application
     * @return Map with App parameters
     */
    override fun getAppParameters(): MutableMap<String, String> {

        // A new map is built on each call, so callers can add to it without changing later
        // results.
        val params: MutableMap<String, String> = LinkedHashMap()
        params[BrowserModelContract.URL_KEY_PARAM_APP] = BrowserModelContract.URL_VALUE_PARAM_APP

        return params
    }

    /**
     * Create the audit parameters that must be part of any url open by the application
     * @return Map with Audit parameters
     */
    override fun getAuditParameters(): MutableMap<String, String> {

        val params: MutableMap<String, String> = LinkedHashMap()
        params[BrowserModelContract.URL_KEY_PARAM_UTM_SOURCE] = BrowserModelContract.URL_VALUE_PARAM_UTM_SOURCE
        params[BrowserModelContract.URL_KEY_PARAM_UTM_MEDIUM] = BrowserModelContract.URL_VALUE_PARAM_UTM_MEDIUM
        params[BrowserModelContract.URL_KEY_PARAM_UTM_CAMPAIGN] = BrowserModelContract.URL_VALUE_PARAM_UTM_CAMPAIGN

        return params
    }

    /**
     * Null when no bean is set or when the bean has no headers for baseUrl.
     */
    override fun getConfigHeaders(baseUrl: String): MutableMap<String, String>? = requestSetupConfigBean?.getHeaders(baseUrl)

    /**
     * Gets the Mobile URL from the app services configuration, in case of null, the default UOL home page url should be used
     * @return Url string
     */
    override fun getHomeUrl() = AppServicesConfigBean.getHomeMobileUrl() ?: BrowserModelContract.UOL_HOME_URL

    /**
     * Remove the audit parameters and app parameters from current url
     * @param url url to be verified
     * @return original url, without the audit params
     */
    override fun removeAuditParameters(url: String): String {

        var url = url

        if (url.contains("?")) {

            val tempOriginalUrlSplit = url.split("?", limit = 2)

            // All text after the first "?" is treated as the query.
            val tempQueryString = tempOriginalUrlSplit[1]
            url = tempOriginalUrlSplit[0]

            val tmpQueryParams = tempQueryString.split("&")

            val notAuditParams = ArrayList<String>()

            tmpQueryParams@ for (i in tmpQueryParams.indices) {

                val queryParam = tmpQueryParams[i]

                // The match is by substring. A parameter is dropped when its text contains both a
                // key and that key's value.
                val hasAuditParam = this.getAuditParameters().any { entrySet ->
                    queryParam.contains(entrySet.key) && queryParam.contains(entrySet.value)
                }

                val hasAppParam = this.getAppParameters().any { entrySet ->
                    queryParam.contains(entrySet.key) && queryParam.contains(entrySet.value)
                }

                if (hasAuditParam || hasAppParam) {
                    continue@tmpQueryParams
                } else {
                    notAuditParams.add(queryParam)
                }
            }

            // At this point url has no "?", so the first kept parameter gets "?" and the rest get
            // "&". They keep their original order.
            notAuditParams.forEach { value -> if (url.contains("?")) {
                url += "&" + value
            } else {
                url += "?" + value
            }
            }
        }

        return url
    }

    @VisibleForTesting
    fun setRequestSetupConfigBean(requestSetupConfigBean: RequestSetupConfigBean) {
        this.requestSetupConfigBean = requestSetupConfigBean
    }

    /**
     * Only the enabled flag of the ads configuration decides this.
     */
    override fun shouldDisplayAds(adsConfigBean: AdsConfigBean): Boolean =
        (adsConfigBean.isEnabled())


}
