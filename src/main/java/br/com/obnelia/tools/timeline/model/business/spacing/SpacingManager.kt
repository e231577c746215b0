package br.com.obnelia.tools.timeline.model.business.spacing

import android.util.Log

import br.com.obnelia.tools.communication.request.RequestMethod
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.request.model.business.BORequestListener
import br.com.obnelia.tools.request.model.business.RequestBO
import br.com.obnelia.tools.request.model.business.UIRequestListener

import com.fasterxml.jackson.databind.ObjectMapper

import org.apache.http.cookie.Cookie

/**
 * Spacing between two cards of the timeline, by the type of the card above and of the one below, from
 * the spacing service: {"default": 8, "spacing": {"ABOVE": {"BELOW": 16, ...}, ...}}. A value is a
 * margin in dp, or one of the special values the converter reads (99: bottom line shown, 98: bottom
 * line kept in place but hidden).
 */
object SpacingManager {

    private val LOG_TAG = SpacingManager::class.java.simpleName
    private const val REQUEST_TAG = "REQUEST_SPACING"
    private const val DEFAULT_SPACING = 8

    private class SpacingData(val default: Int, val spacing: Map<String, Map<String, Int>>)

    @Volatile
    private var data = SpacingData(DEFAULT_SPACING, emptyMap())

    /**
     * Loads the spacing document; until it arrives, and where it says nothing, the default applies.
     */
    @JvmStatic
    fun loadSpacingData(url: String?) {
        if (url.isNullOrBlank()) {
            Log.e(LOG_TAG, "Sem endereço do serviço de espaçamento")
            return
        }
        val bo = RequestBO()
        bo.executeRequest(bo.createRequest(url, RequestMethod.GET, REQUEST_TAG),
            object : UIRequestListener<SpacingData> {
                override fun onSuccess(result: SpacingData?, responseCookies: List<Cookie>?, responseHeaders: Map<String, String>?) {
                    result?.let { data = it }
                }

                override fun onError(responseCode: Int, e: UOLCommRequestException?) {
                    Log.e(LOG_TAG, "Erro ao carregar o espaçamento", e)
                }

                override fun onTimeout() {
                    Log.e(LOG_TAG, "Timeout ao carregar o espaçamento")
                }
            },
            object : BORequestListener<SpacingData>() {
                override fun doBackgroundProcessing(response: String, responseCookies: List<Cookie>?,
                                                    responseHeaders: Map<String, String>?, currentCache: String?): SpacingData {
                    val json = ObjectMapper().readTree(response)
                    val spacing = mutableMapOf<String, Map<String, Int>>()
                    json.path("spacing").fields().forEach { (above, below) ->
                        spacing[above] = below.fields().asSequence().associate { (type, value) -> type to value.asInt() }
                    }
                    return SpacingData(json.path("default").asInt(DEFAULT_SPACING), spacing)
                }
            }, false)
    }

    fun getSpacingValue(previousType: String, nextType: String): Int =
        data.let { it.spacing[previousType]?.get(nextType) ?: it.default }
}
