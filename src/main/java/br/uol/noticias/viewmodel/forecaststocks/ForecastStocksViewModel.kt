/*
 * Fetches a weather forecast and stock/currency data at the same time on the IO context, maps each
 * result into a card bean and publishes one combined ForecastStocksCard through LiveData. The
 * beans are stored in fields across loads, so if a later load returns null for one source, the
 * card keeps that source's previous bean. Each load's Job is tracked so onCleared can cancel work
 * still running.
 */
package br.uol.noticias.viewmodel.forecaststocks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.uol.noticias.model.business.modules.forecaststocks.ForecastModelContract
import br.uol.noticias.model.business.modules.forecaststocks.StocksModelContract
import br.uol.noticias.view.timeline.ForecastStocksCard
import br.uol.noticias.viewmodel.CoroutineContextProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ForecastStocksViewModel(
    private val forecastModel: ForecastModelContract,
    private val stocksModel: StocksModelContract
) : ViewModel() {

    private val _forecastStocksData: MutableLiveData<ForecastStocksCard> = MutableLiveData()

    private var forecast: ForecastStocksCard.ForecastCardBean? = null
    private var stocks: ForecastStocksCard.StocksCardBean? = null
    /**
     * Becomes true only once both beans are non-null, which may come from different loads.
     */
    private var dataLoaded = false

    val forecastStocksData: LiveData<ForecastStocksCard>
        get() {
            return _forecastStocksData
        }

    var contextPool = CoroutineContextProvider()

    private var jobs = mutableListOf<Job>()

    fun loadForecastStocks() {
        // Drops finished jobs so that repeated loads don't grow the list.
        jobs.removeAll { it.isCompleted }
        jobs.add(CoroutineScope(contextPool.io).launch {
            // Both async calls start before either await, so the two requests overlap.
            val deferredStocksData = async { stocksModel.getStocksData() }
            val deferredForecastData = async { forecastModel.getForecastData() }
            // A null result skips the assignment, leaving the earlier forecast bean in place.
            deferredForecastData.await()?.let {
                forecast = ForecastStocksCard.ForecastCardBean(
                    uf = it.uf,
                    city = it.city,
                    min = it.min,
                    max = it.max,
                    icon = it.icon
                )
            }

            deferredStocksData.await()?.let {
                stocks = ForecastStocksCard.StocksCardBean(
                    stockName = it.stockIndex.name,
                    stockPoints = it.stockIndex.points,
                    stockPercentChange = it.stockIndex.percentChanged,
                    currencyName = it.currency.name,
                    currencyValue = it.currency.value,
                    currencyPercentChange = it.currency.percentChanged
                )
            }

            dataLoaded = forecast != null && stocks != null
            // postValue is used because this coroutine runs on the IO context rather than the main
            // thread.
            _forecastStocksData.postValue(
                ForecastStocksCard(
                    forecast = forecast,
                    stocks = stocks,
                    dataLoaded = dataLoaded
                )
            )
        })
    }

    override fun onCleared() {
        // Cancels in-flight loads so they don't post after the ViewModel is gone.
        jobs.forEach { it.cancel() }
        jobs.clear()
        super.onCleared()
    }
}
