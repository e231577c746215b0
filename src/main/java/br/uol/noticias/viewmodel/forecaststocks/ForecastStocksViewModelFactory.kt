/*
 * Lets a ViewModelProvider build a ForecastStocksViewModel from the two injected models.
 */
package br.uol.noticias.viewmodel.forecaststocks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import br.uol.noticias.model.business.modules.forecaststocks.ForecastModelContract
import br.uol.noticias.model.business.modules.forecaststocks.StocksModelContract

class ForecastStocksViewModelFactory(
    private val forecastModel: ForecastModelContract,
    private val stocksModel: StocksModelContract
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is not checked, so each call returns a new ForecastStocksViewModel cast to T.
        return ForecastStocksViewModel(forecastModel, stocksModel) as T
    }
}
