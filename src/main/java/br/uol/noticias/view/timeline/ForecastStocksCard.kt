package br.uol.noticias.view.timeline

import androidx.annotation.WorkerThread
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.timeline.model.LazyLoaderCallback
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineLazyCardData
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineLocationCardData
import br.uol.noticias.AppSingleton
import br.uol.noticias.model.bean.modules.forecast.ForecastBean
import br.uol.noticias.model.bean.modules.stocks.StocksBean
import br.uol.noticias.model.business.awaitCallback
import br.uol.noticias.model.business.location.LocationManager
import br.uol.noticias.model.business.modules.city.CityManager
import br.uol.noticias.model.business.modules.forecast.ForecastBO
import br.uol.noticias.model.business.modules.forecaststocks.StocksBO
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Card that shows a weather forecast and a stock index with a currency. dataLoaded is true only
 * when both beans are set.
 */
class ForecastStocksCard(var forecast: ForecastCardBean? = null, var stocks: StocksCardBean? = null, override var dataLoaded : Boolean = false): TimelineLazyCardData, TimelineLocationCardData {

    override lateinit var timelineCard: TimelineCard
    override var type: ForecastStocksCardType = ForecastStocksCardType.FORECAST_STOCK

    /**
     * Resumes with (uf, city), uf first. Each branch resumes exactly once. If the listener never
     * fires, this stays suspended until cancelled.
     */
    suspend fun getUfAndCity() = suspendCancellableCoroutine<Pair<String,String>>{ cont ->
        CityManager.getInstance().getSelectedCity(object : CityManager.LoadSelectedCityListener {
            override fun onLoadSelectedCity(city: String, uf: String, isGeo: Boolean) {

                //Se a cidade é GEO e há localização disponível,
                //pega o UF e City pelo LocationManager
                if (isGeo && !LocationManager.getInstance().isEmpty()) {
                    val data = LocationManager.getInstance().locationData
                    logD(this@ForecastStocksCard, "Recuperando a previsão do tempo para a cidade GEO: " + data.normalizedCity + "/" + data.normalizedUf)
                    cont.resume(Pair(data.normalizedUf, data.normalizedCity))

                } else if (isGeo) { //Se não há localização e a cidade é GEO, pega a pré-configurada
                    val defaultCity = AppSingleton.getInstance().remoteConfigBean.defaultCity

                    logD(this@ForecastStocksCard, "Recuperando a previsão do tempo para a cidade default: " + defaultCity.normalizedName + "/" + defaultCity.normalizedUf)
                    cont.resume(Pair(defaultCity.normalizedUf, defaultCity.normalizedName))

                } else {
                    //Pega a informação salva
                    logD(this@ForecastStocksCard, "Recuperando a previsão do tempo para a cidade não GEO: " + city + "/" + uf)
                    cont.resume(Pair(uf, city))
                }
            }
        })
    }

    @WorkerThread
    override fun load(callback: LazyLoaderCallback) {
        // load returns at once. Both requests run in this coroutine, and the callback fires only
        // after both have finished.
        GlobalScope.launch {
            //faz o carga em paralelo
            val stockDeferred = async { awaitCallback<StocksBean> { StocksBO().getStocksData(it) } }
            // Unlike stocks, the forecast request waits for the city lookup before it starts.
            val forecastDeferred = async {
                val forecastParam = getUfAndCity()
                awaitCallback<ForecastBean> {
                    // first is the uf and second is the city, matching the Pair order built in
                    // getUfAndCity.
                    ForecastBO().getForecastData(it, forecastParam.first, forecastParam.second)
                }
            }

            //busca o dado do forecast e converte para o novo bean usado na carga
            forecastDeferred.await()?.let {
                forecast = ForecastCardBean(it.uf, it.city, it.min, it.max, it.icon)
            }
            //busca o dado do stocks e converte para o novo bean usado na carga
            stockDeferred.await()?.let {
                //preenche com os dados do índice e da moeda
                it.stockIndex.let { stock ->
                    it.currency.let { currency ->
                        stocks = StocksCardBean(stock.name, stock.points, stock.percentChanged, currency.name, currency.value, currency.percentChanged)
                    }
                }
            }
            //usa as variaveis da previsao do tempo e dos stocks do mercado para dizer se a carga foi efetiva
            dataLoaded = forecast != null && stocks != null
            //avisa o callback para finalizar a carga com threadPrincipal
            GlobalScope.launch(Dispatchers.Main) {
                // Posted to the main thread even when either request failed. In that case
                // dataLoaded is false.
                callback.loaded(this@ForecastStocksCard)
            }
        }
    }

    /**
     * Fields are copied from ForecastBean so the card does not hold the business bean.
     */
    data class ForecastCardBean(var uf:String, var city:String, var min:Int, var max:Int, var icon:String)
    data class StocksCardBean(var stockName:String, var stockPoints:Float, var stockPercentChange:Float, var currencyName:String, var currencyValue:Float, var currencyPercentChange:Float)
}
