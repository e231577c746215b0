/*
 * Fetches and parses forecast data for a state and city. getForecastData puts the city and uf into
 * a dictionary, substitutes them into the configured forecast URL and runs a GET tagged TAG
 * through the shared RequestBO. The inner listener turns the response body into a ForecastBean
 * through parseJson inside doBackgroundProcessing. cancelRequest targets that same tag, so it
 * reaches any request this class started.
 */
package br.uol.noticias.model.business.modules.forecast

import androidx.annotation.VisibleForTesting
import br.com.obnelia.tools.communication.request.RequestMethod
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.config.model.bean.UOLDictionary
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.parser.exception.UOLValidationException
import br.com.obnelia.tools.parser.validation.UOLValidation
import br.com.obnelia.tools.request.model.business.BORequestListener
import br.com.obnelia.tools.request.model.business.RequestBO
import br.com.obnelia.tools.request.model.business.UIRequestListener
import br.uol.noticias.model.bean.config.AppServicesConfigBean
import br.uol.noticias.model.bean.modules.forecast.ForecastBean
import br.uol.noticias.model.business.UtilsJson
import org.apache.http.cookie.Cookie

class ForecastBO {

    private val bo: RequestBO = RequestBO()

    fun cancelRequest() {
        bo.cancelRequest(TAG)
    }

    fun getForecastData(uiRequestListener: UIRequestListener<ForecastBean>, uf: String, city: String) {
        // An empty uf or city sends no request and reports error code -1 straight to the UI
        // listener.
        if (uf.isNotEmpty() && city.isNotEmpty()) {
            val uolDictionary = UOLDictionary().apply {
                setValue("city", city)
                setValue("uf", uf)
            }
            val url = uolDictionary.replaceWithDictionaryData(AppServicesConfigBean.getForecastUrl())
            val request = bo.createRequest(url, RequestMethod.GET, TAG)
            bo.executeRequest(request, uiRequestListener, ForecastBORequestListener(), true)
        } else {
            uiRequestListener.onError(-1, UOLCommRequestException("Parâmetros para requisição inválidos!"))
        }
    }

    /**
     * Hands the raw response to parseJson, so a null bean means the body failed validation or had
     * the wrong fields.
     */
    private inner class ForecastBORequestListener : BORequestListener<ForecastBean?>() {
        override fun doBackgroundProcessing(response: String, cookies: List<Cookie>, headers: MutableMap<String, String>, extra: String?) = parseJson(response)
    }

    /**
     * Returns null instead of throwing when validation fails, when there are not exactly six
     * non-blank values, or when a temperature is not an integer.
     */
    @VisibleForTesting
    fun parseJson(json: String) = try {
        // The cleaned text is checked against the "forecast.applier" rule, and only a valid result
        // goes on to be mapped.
        UOLValidation.validateJson(UtilsJson.clearString(json), "forecast.applier").let {
            if (it != null && it.isValid) {
                // Each JSON node becomes text and blank values are dropped. For example, seven
                // nodes with one blank leave six values and pass, while five non-blank nodes make
                // the result null.
                it.json.map { it.asText() }
                    .filter { it.isNotBlank() }
                    .takeIf { it.size == 6 }
                    ?.let {
                        // Calling toInt on it[2] or it[3] throws NumberFormatException for
                        // non-numeric text, which is caught below and turned into null.
                        ForecastBean(
                            it[0],
                            it[1],
                            it[2].toInt(),
                            it[3].toInt(),
                            it[4]
                        )
                    }
            } else {
                null
            }
        }
    } catch (e: UOLValidationException) {
        // A validation error is logged at debug level and ends as null, the same as a number
        // format error.
        logD("Erro ao parsar o json.", e)
        null
    } catch (e: NumberFormatException) {
        logD("Erro ao parsar o json.", e)
        null
    }

    companion object {
        const val TAG = "FORECAST"
    }
}
