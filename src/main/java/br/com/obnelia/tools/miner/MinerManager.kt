package br.com.obnelia.tools.miner

import android.util.Log
import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.communication.request.RequestMethod
import br.com.obnelia.tools.communication.request.UOLBodyRequest
import br.com.obnelia.tools.communication.request.UOLCommRequest
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener
import br.com.obnelia.tools.config.UOLConfigManager
import br.com.obnelia.tools.miner.model.bean.GroupingMapBean
import br.com.obnelia.tools.miner.model.bean.MeasureMapBean
import br.com.obnelia.tools.miner.model.bean.MinerTrackBean
import br.com.obnelia.tools.miner.model.bean.TrackBean
import br.com.obnelia.tools.miner.model.bean.config.MinerConfigBean
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import org.apache.http.cookie.Cookie

/**
 * Sends the app's events to the Miner: each event is posted, as one JSON TrackBean, to the address of
 * the "miner" config section while that section is enabled. Events sent before init are kept (up to
 * MAX_PENDING) and posted when it runs.
 */
object MinerManager {

    private val LOG_TAG = MinerManager::class.java.simpleName
    private const val MAX_PENDING = 50
    private const val CONTENT_TYPE = "application/json"

    private val mapper = ObjectMapper()
    private val pending = ArrayList<MinerTrackBean>()
    private var appName: String? = null
    private var advId: String? = null

    /**
     * @param appName name the events are grouped under ("app").
     */
    @JvmStatic
    @Synchronized
    fun init(appName: String) {
        this.appName = appName
        val tracks = ArrayList(pending)
        pending.clear()
        tracks.forEach { post(it) }
    }

    /**
     * Advertising id sent with the following events; null sends none.
     */
    @JvmStatic
    @Synchronized
    fun setAdvId(advId: String?) {
        this.advId = advId
    }

    /**
     * @param eventName name of the event.
     * @param params extra values, sent as top-level properties of the grouping map; may be null.
     * @param count how many times it happened (a time, for the loading events).
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun send(eventName: String, params: Map<String, String>?, count: Int = 1) {
        val track = MinerTrackBean(eventName, params, count)
        if (appName == null) {
            if (pending.size == MAX_PENDING) {
                pending.removeAt(0)
            }
            pending.add(track)
        } else {
            post(track)
        }
    }

    private fun post(track: MinerTrackBean) {
        val config = UOLConfigManager.getInstance().getBean(MinerConfigBean::class.java)
        val url = config?.url
        if (config?.enabled != true || url.isNullOrBlank()) {
            return
        }
        val body = try {
            mapper.writeValueAsString(TrackBean(
                GroupingMapBean(eventName = track.eventName, app = appName!!, advId = advId, params = track.params),
                MeasureMapBean(track.count)))
        } catch (e: JsonProcessingException) {
            Log.e(LOG_TAG, "Evento do Miner não serializável: ${track.eventName}", e)
            return
        }
        val request = UOLCommRequest(RequestMethod.POST, url, null)
        request.bodyRequest = UOLBodyRequest().apply {
            value = body
            setContentTypeBody(CONTENT_TYPE)
        }
        UOLComm.getInstance().makeObjectRequest(request, SendListener, true)
    }

    /**
     * The answer is not read: a failure is only logged.
     */
    private object SendListener : UOLCommRequestListener<Void?> {

        override fun doBackgroundProcessing(statusCode: Int, response: String?, responseCookies: List<Cookie>?,
                                            responseHeaders: Map<String, String>?, currentCache: String?): Void? = null

        override fun getCacheData(): String? = null

        override fun onSuccess(response: Void?, responseCookies: List<Cookie>?, responseHeaders: Map<String, String>?) {
        }

        override fun onError(statusCode: Int, exception: UOLCommRequestException?) {
            Log.e(LOG_TAG, "Falha ao enviar evento ao Miner: $statusCode", exception)
        }

        override fun onTimeout() {
            Log.e(LOG_TAG, "Timeout ao enviar evento ao Miner.")
        }
    }
}
