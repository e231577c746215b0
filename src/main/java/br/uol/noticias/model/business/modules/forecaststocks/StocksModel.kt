/*
 * Fetches stock-quote data for a suspended caller. getStocksData reads the stocks URL from the
 * services config and builds a GET with no extra parameters under TAG. It runs the request through
 * executeJsonRequest together with the StocksRootBean class and the STOCKS_APPLIER schema name.
 * The inner BORequest unwraps the root bean to its stocks field in the background, and the UI
 * listener resumes the caller with that result. A timeout, an error or a blank URL resumes it with
 * null, and cancelRequest cancels by the same tag on mBO.
 */
package br.uol.noticias.model.business.modules.forecaststocks

import android.util.Log
import br.com.obnelia.tools.communication.request.KeyValuePair
import br.com.obnelia.tools.communication.request.RequestMethod
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener
import br.com.obnelia.tools.request.model.business.RequestBO
import br.com.obnelia.tools.request.model.business.UIRequestListener
import br.uol.noticias.model.bean.config.AppServicesConfigBean
import br.uol.noticias.model.bean.modules.stocks.StocksBean
import br.uol.noticias.model.bean.modules.stocks.StocksRootBean
import kotlinx.coroutines.suspendCancellableCoroutine
import org.apache.commons.lang3.StringUtils
import org.apache.http.cookie.Cookie
import kotlin.coroutines.resume

/**
 * Classe responsável por realizar a requisição da API de cotações. Retorno é o RootBean que
 * contém o StocksBean
 */
class StocksModel() : StocksModelContract {

    /**
     * Shared by getStocksData, which creates and runs the request, and by cancelRequest, which
     * cancels it by TAG.
     */
    @JvmField
    val mBO: RequestBO

    init {
        mBO = RequestBO()
    }

    companion object {
        const val TAG = "STOCKS"
        /**
         * Schema name passed to executeJsonRequest alongside StocksRootBean::class.java.
         */
        const val STOCKS_APPLIER = "stocks.applier"
    }

    override suspend fun getStocksData(): StocksBean? {
        // Each path resumes exactly once: immediately when the URL is blank, otherwise in one of
        // the three callbacks.
        return suspendCancellableCoroutine {
            val url = AppServicesConfigBean.getStocksUrl()

            if (StringUtils.isNotBlank(url)) {
                // An empty list, so the request carries only the configured URL.
                val keyValueParameters = ArrayList<KeyValuePair>()
                val request = mBO.createRequest(url, RequestMethod.GET, TAG, keyValueParameters)
                // BORequest, StocksRootBean and STOCKS_APPLIER are passed after this listener in
                // the same call.
                mBO.executeJsonRequest(request, object : UIRequestListener<StocksBean?> {
                    override fun onSuccess(result: StocksBean?, responseCookies: List<Cookie?>, responseHeaders: Map<String?, String?>) {
                        it.resume(result)
                    }

                    override fun onTimeout() {
                        Log.e("STOCKS", "Ocorreu timeout ao carregar os dados do módulo de cotações!")
                        it.resume(null)
                    }

                    override fun onError(responseCode: Int, e: UOLCommRequestException) {
                        Log.e("STOCKS", "Ocorreu um erro ao carregar os dados do módulo de cotações!", e)
                        it.resume(null)
                    }

                }, BORequest(), StocksRootBean::class.java, STOCKS_APPLIER)
            } else {
                it.resume(null)
            }
        }
    }

    /**
     * Método para cancelar a requisição ao serviço

     */
    fun cancelRequest() {
        // Cancels the requests registered on mBO under TAG.
        mBO.cancelRequest(TAG)
    }

    /**
     * Realiza o parse dos dados retornados no formato JSON e retorna o bean solicitado se não ocorreu
     * nenhum erro, em caso de erro retorna null
     */
    inner class BORequest : BOJsonRequestListener<StocksRootBean, StocksBean?>() {

        /**
         * Returns the stocks field of the root bean, or null when the root itself is null.
         */
        override fun doBackgroundProcessing(responseRoot: StocksRootBean?, queryCookies: List<Cookie?>
                                            , responseHeaders: Map<String?, String?>): StocksBean? {
            val stocksBeans = responseRoot?.stocks
            return stocksBeans
        }

    }
}
