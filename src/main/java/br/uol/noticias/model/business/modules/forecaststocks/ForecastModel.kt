/*
 * Fetches a weather forecast for the user's city and hands it to a suspended caller.
 * getForecastData reads the forecast URL template from the services config and resolves a (uf,
 * city) pair through getUfAndCity. It fills the template with those values through a UOLDictionary
 * and sends a GET on the shared RequestBO under TAG. The background listener turns the body into a
 * ForecastBean with parseJson, and the UI listener resumes the caller with that bean. A blank URL,
 * an empty location, an error or a timeout resumes it with null, and cancelRequest cancels by the
 * same tag.
 */
package br.uol.noticias.model.business.modules.forecaststocks

import android.util.Log
import androidx.annotation.VisibleForTesting
import br.com.obnelia.tools.communication.request.RequestMethod
import br.com.obnelia.tools.communication.request.UOLCommRequest
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.config.model.bean.UOLDictionary
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.parser.exception.UOLValidationException
import br.com.obnelia.tools.parser.validation.UOLValidation
import br.com.obnelia.tools.request.model.business.BORequestListener
import br.com.obnelia.tools.request.model.business.RequestBO
import br.com.obnelia.tools.request.model.business.UIRequestListener
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean
import br.uol.noticias.AppSingleton
import br.uol.noticias.model.bean.config.AppRemoteConfigBean
import br.uol.noticias.model.bean.config.AppServicesConfigBean
import br.uol.noticias.model.bean.location.LocationBean
import br.uol.noticias.model.bean.modules.city.CityBean
import br.uol.noticias.model.bean.modules.forecast.ForecastBean
import br.uol.noticias.model.business.UtilsJson
import br.uol.noticias.model.business.location.LocationManager
import br.uol.noticias.model.business.modules.city.CityManager
import com.fasterxml.jackson.databind.JsonNode
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.apache.commons.lang3.StringUtils
import org.apache.http.cookie.Cookie
import kotlin.coroutines.resume

class ForecastModel() : ForecastModelContract {

    /**
     * Shared by getForecastData, which creates and runs requests on it, and by cancelRequest,
     * which cancels them by TAG.
     */
    @JvmField
    val bo: RequestBO = RequestBO()

    companion object {
        // Tag given to every request this class creates, and the key that cancelRequest uses to
        // cancel them.
        const val TAG = "FORECAST"
    }

    @Throws(InterruptedException::class)
    override suspend fun getForecastData(): ForecastBean?{
        // Every path ends in exactly one resume, either directly in the two else branches or
        // through one of the three UI listener callbacks, and null stands for any failure.
        return suspendCancellableCoroutine{
            if (StringUtils.isNotBlank(AppServicesConfigBean.getForecastUrl())) {
                // The block of suspendCancellableCoroutine is not a suspend lambda, so the
                // suspending getUfAndCity runs under runBlocking; the destructuring follows its
                // pair order, uf first and then city.
                val (uf, city) = runBlocking {
                    getUfAndCity()
                }

                // Both values must be non-empty before the URL can be filled; otherwise the caller
                // gets null and no request is sent.
                if (uf.isNotEmpty() && city.isNotEmpty()) {
                    val uolDictionary = UOLDictionary()
                    uolDictionary.setValue("city", city)
                    uolDictionary.setValue("uf", uf)

                    // The configured URL is rewritten with the values stored under the keys "city"
                    // and "uf".
                    val urlFinal = uolDictionary.replaceWithDictionaryData(AppServicesConfigBean.getForecastUrl())
                    val request: UOLCommRequest = bo.createRequest(urlFinal, RequestMethod.GET, TAG)
                    bo.executeRequest(request, object: UIRequestListener<ForecastBean> {
                        override fun onError(responseCode: Int, e: UOLCommRequestException) {
                            Log.e("FORECAST", "Ocorreu um erro ao carregar os dados do módulo de cotações!", e)
                            it.resume(null)
                        }

                        override fun onSuccess(result: ForecastBean?, responseCookies: List<Cookie?>, responseHeaders: Map<String?, String?>) {
                            it.resume(result)
                        }

                        override fun onTimeout() {
                            Log.e("FORECAST", "Ocorreu timeout ao carregar os dados do módulo de cotações!")
                            it.resume(null)
                        }
                    }, object : BORequestListener<ForecastBean>() {
                        // Raw response body to bean; parseJson returns null when schema validation
                        // fails or the item count is wrong.
                        override fun doBackgroundProcessing(response: String?, responseCookies: MutableList<Cookie?>?, responseHeaders: MutableMap<String?, String?>?, eTag: String?): ForecastBean? {
                            return parseJson(response!!)
                        }
                    }, true)
                } else {
                    it.resume(null)
                }
            } else {
                it.resume(null)
            }
        }
    }

    /**
     * Método para cancelar a requisição ao serviço
     */
    fun cancelRequest() {
        // Cancels the requests registered on bo under TAG.
        bo.cancelRequest(TAG)
    }


    /**
     * Turns the city selected in CityManager into a (uf, city) pair for the forecast URL. With
     * geolocation on and stored location data, it uses the normalized UF and city from
     * LocationManager. With geolocation on but no stored data, it uses the default city from the
     * remote config. With geolocation off, it uses the selected name and UF as delivered.
     */
    suspend fun getUfAndCity(): Pair<String, String> {
        return suspendCancellableCoroutine { coroutine ->
            CityManager.getInstance().getSelectedCity(object: CityManager.LoadSelectedCityListener {
                override fun onLoadSelectedCity(cityName: String, cityUf: String, isGeolocation: Boolean) {
                    // Recuperar dados da localização do GPS, se valor para localização ativo e possuir dados recuperados
                    if (isGeolocation && !LocationManager.getInstance().isEmpty) {
                        val locationBean: LocationBean = LocationManager.getInstance().getLocationData()
                        logD(this@ForecastModel, "Recuperando a previsão do tempo para a cidade GEO: ${locationBean.normalizedCity}/${locationBean.normalizedUf}")
                        coroutine.resume(Pair(locationBean.normalizedUf, locationBean.normalizedCity))
                        // Recuperar dado de padrão cidade padrão, se é a localização GPS
                    } else if (isGeolocation) {
                        val applicationBean: AppRemoteConfigBean = AppSingleton.getInstance().getRemoteConfigBean()
                        val cityDefault: CityBean = applicationBean.getDefaultCity()
                        logD(this@ForecastModel, "Recuperando a previsão do tempo para a cidade default: ${cityDefault.normalizedName}/${cityDefault.normalizedUf}")
                        coroutine.resume(Pair(cityDefault.normalizedUf, cityDefault.normalizedName))
                        // Recuperar dado de localização através do local seleciona
                    } else {
                        logD(this@ForecastModel, "Recuperando a previsão do tempo para a cidade não GEO: $cityName/$cityUf")
                        // The callback gives the name before the UF, so the two are swapped here
                        // to keep the (uf, city) order that getForecastData destructures.
                        coroutine.resume(Pair(cityUf, cityName))
                    }
                }
            })
        }
    }

    /**
     * Realiza fazer o pasing do json, para bean.
     *
     * @param json string de dados JSON
     * @return Retorna o bean com os dados de temperatura do módulo ou nulo se aconteceu algum erro
     */
    @VisibleForTesting
    fun parseJson(json: String): ForecastBean? {
        try {
            // The string is cleaned by UtilsJson and then checked against the "forecast.applier"
            // schema; the validated node is read as a sequence of entries, each taken as text.
            val validationBean: SchemaApplierResponseBean? = UOLValidation.validateJson(UtilsJson.clearString(json), "forecast.applier")
            if (validationBean != null && validationBean.isValid) {
                val jsonArray: JsonNode = validationBean.json
                val array: ArrayList<String> = ArrayList()
                jsonArray.forEach {
                    val item: String = it.asText()
                    array.add(item)
                }

                // Blank entries are dropped before counting, so the indexes below refer only to
                // non-blank values; seven entries with one blank still count as six.
                val validItems: ArrayList<String> = ArrayList<String>(array.filter { !it.isBlank() })
                // Trace for six values such as "Sunny", "Clear sky", "18", "27", "22" and a sixth
                // value: descShort is "Sunny", descLong is "Clear sky", min is 18, max is 27 and
                // current is "22". Any other count falls through to null.
                if (validItems.size == 6) {
                    val descShort: String = validItems[0]
                    val descLong: String = validItems[1]
                    // toInt throws NumberFormatException on non-numeric text. That exception is
                    // caught below and turned into null.
                    val tempMin: Int = validItems[2].toInt()
                    val tempMax: Int = validItems[3].toInt()
                    val tempAtual: String = validItems[4]
                    val forecastBean: ForecastBean = ForecastBean(descShort, descLong, tempMin, tempMax, tempAtual)
                    return forecastBean
                }
            }
        } catch (e: UOLValidationException) {
            // Schema validation failures are logged and turned into null.
            logD("Erro ao parsar o json.", e)
        } catch (e: NumberFormatException) {
            logD("Erro ao parsar o json.", e)
        }

        // Reached when validation gives no valid result, when the count is not six, or after a
        // caught exception.
        return null
    }
}
