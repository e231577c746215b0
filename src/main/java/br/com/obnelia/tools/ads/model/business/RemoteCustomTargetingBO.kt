/*
 * Loads remote custom-targeting key/value pairs for ads, applies them through AdsSingleton and
 * keeps them in a file cache. loadCustomTargeting is the entry point. It builds a CacheBO from the
 * ads config and applies any cached map at once. With an advertising id and an expired cache, it
 * then fetches fresh data. With no id, it stores a default RemoteCustomTargeting's data instead.
 * The fetch fills placeholders in the configured url and sends a GET tagged with REQUEST_TAG; a
 * successful result updates both the singleton and the cache, and cancelRequest cancels by the
 * same tag.
 */
package br.com.obnelia.tools.ads.model.business

import android.content.Context
import android.util.Log
import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.ads.model.bean.RemoteCustomTargeting
import br.com.obnelia.tools.ads.model.bean.config.RemoteCustomTargetingBean
import br.com.obnelia.tools.communication.request.RequestMethod
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.config.model.bean.UOLDictionary
import br.com.obnelia.tools.config.model.business.CacheBO
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener
import br.com.obnelia.tools.request.model.business.RequestBO
import br.com.obnelia.tools.request.model.business.UIRequestListener
import org.apache.http.cookie.Cookie

internal class RemoteCustomTargetingBO {

    private val bo = RequestBO()

    /**
     * Created anew on each loadCustomTargeting call from the configured expiration interval; the
     * success callback reads this field when the reply arrives, so a later load call changes which
     * cache the reply is written to.
     */
    private var cacheBO: CacheBO<Map<String, String>>? = null

    private fun executeCustomTargetingRequest(url: String,
                                              appName: String,
                                              appVersion: String,
                                              advId: String,
                                              listener: UIRequestListener<RemoteCustomTargeting>,
                                              boListener: BOJsonRequestListener<RemoteCustomTargeting, RemoteCustomTargeting>) {
        // An empty url sends no request and reports onError with code -1 and a wrapped exception;
        // in getCustomTargeting that error is only logged.
        if (url.isNotEmpty()) {
            // The app name, app version and advertising id are substituted into the configured url
            // through the dictionary before the request is built.
            val uolDictionary = UOLDictionary().apply {
                setValue("app-name", appName)
                setValue("app-version", appVersion)
                setValue("adv-id", advId)
            }
            val requestUrl = uolDictionary.replaceWithDictionaryData(url)
            // The request carries REQUEST_TAG so that cancelRequest can find and cancel it.
            val rqtCustomTargeting = this.bo.createRequest(
                requestUrl,
                RequestMethod.GET,
                REQUEST_TAG,
                null)

            // The reply is parsed into RemoteCustomTargeting with the JSON_SCHEMA_APPLIER schema,
            // handed through boListener and then delivered to listener.
            this.bo.executeJsonRequest(
                rqtCustomTargeting,
                listener,
                boListener,
                RemoteCustomTargeting::class.java,
                JSON_SCHEMA_APPLIER)
        } else {
            Log.e(LOG_TAG, "Parâmetros para requisição inválidos!")
            listener.onError(-1, UOLCommRequestException("Parâmetros para requisição inválidos!"))
        }
    }

    /**
     * Errors and timeouts only log, so whatever cached values were applied earlier stay in effect.
     */
    private fun getCustomTargeting(appVersion: String,
                                   advId: String,
                                   context: Context,
                                   configBean: RemoteCustomTargetingBean) {
        this.executeCustomTargetingRequest(
            configBean.url,
            configBean.appName,
            appVersion,
            advId,
            object : UIRequestListener<RemoteCustomTargeting> {
                override fun onError(responseCode: Int, e: UOLCommRequestException) {
                    Log.e(LOG_TAG, "Erro buscando os custom targetings", e)
                }

                override fun onSuccess(result: RemoteCustomTargeting?,
                                       responseCookies: List<Cookie>,
                                       responseHeaders: Map<String, String>) {
                    // A null result leaves both the singleton and the cache unchanged.
                    if (result != null) {
                        AdsSingleton.getInstance().updateRemoteCustomTargeting(result.data)
                        this@RemoteCustomTargetingBO.cacheBO?.saveCache(result.data, context)
                    }
                }

                override fun onTimeout() {
                    Log.e(LOG_TAG, "Timeout buscando os custom targetings")
                }
            },
            object : BOJsonRequestListener<RemoteCustomTargeting, RemoteCustomTargeting>() {
                override fun doBackgroundProcessing(response: RemoteCustomTargeting,
                                                    responseCookies: List<Cookie>?,
                                                    responseHeaders: MutableMap<String, String>?): RemoteCustomTargeting {
                    // The parsed response is passed on unchanged.
                    return response
                }

                override fun doBackgroundProcessingWithResponseError(statusCode: Int,
                                                                     response: RemoteCustomTargeting?): RemoteCustomTargeting? {
                    // A 204 reply maps to a default-constructed RemoteCustomTargeting instead of
                    // null; any other error status yields null.
                    if (statusCode == 204) {
                        return RemoteCustomTargeting()
                    }
                    return null
                }
            })
    }

    fun cancelRequest() {
        this.bo.cancelRequest(REQUEST_TAG)
    }

    fun loadCustomTargeting(appVersion: String, advId: String?, context: Context) {
        // Does nothing when there is no ads config or it has no remote custom-targeting section.
        AdsSingleton.getInstance().adsBean?.remoteCustomTargetingBean?.let { bean ->
            this.cacheBO = CacheBO<Map<String, String>>(bean.cacheExpirationInterval, CACHE_FILENAME)

            // The cached map is applied before any network call, so targeting is available while a
            // fetch is pending or when none is made.
            this.cacheBO?.let { cacheBO ->
                cacheBO.restoreCache(context)?.let { customTargetings ->
                    AdsSingleton.getInstance().updateRemoteCustomTargeting(customTargetings)
                }

                // Without an advertising id no request is sent; a default RemoteCustomTargeting's
                // data replaces the singleton's values and is saved to the cache.
                if (advId != null) {
                    // A cache that has not expired skips the network fetch.
                    if (cacheBO.isCacheExpired(context)) {
                        this.getCustomTargeting(appVersion, advId, context, bean)
                    }
                } else {
                    RemoteCustomTargeting().let { customTargeting ->
                        AdsSingleton.getInstance().updateRemoteCustomTargeting(customTargeting.data)
                        cacheBO.saveCache(customTargeting.data, context)
                    }
                }
                Unit
            }
        }
    }

    /**
     * The request tag is shared by the fetch and cancelRequest; the cache file name and schema
     * name are passed to CacheBO and the JSON request.
     */
    companion object {
        private const val LOG_TAG = "RemoteCustomTargetingBO"
        private const val CACHE_FILENAME = "RemoteCustomTargeting.bin"
        private const val REQUEST_TAG = "REQUEST_REMOTE_CUSTOM_TARGETING"
        private const val JSON_SCHEMA_APPLIER = "remotecustomtargeting.applier"
    }
}
