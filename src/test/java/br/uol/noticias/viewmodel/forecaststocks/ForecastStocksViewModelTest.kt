package br.uol.noticias.viewmodel.forecaststocks

import br.com.obnelia.tools.base.TestUOLApplication
import br.uol.noticias.idleUntil
import br.uol.noticias.model.bean.modules.city.CityBean
import br.uol.noticias.model.business.modules.city.CityBO
import br.uol.noticias.model.business.modules.forecaststocks.ForecastModel
import br.uol.noticias.model.business.modules.forecaststocks.StocksModel
import br.uol.noticias.serveConfig
import br.uol.noticias.view.timeline.ForecastStocksCard

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class ForecastStocksViewModelTest {

    private val server = serveConfig()

    @After
    fun tearDown() = server.stop()

    @Test
    fun loadsTheForecastOfTheSelectedCityAndTheStocks() {
        CityBO().saveSelectedCity(CityBean("Rio de Janeiro", "RJ", "riodejaneiro-rj"))
        val viewModel = ForecastStocksViewModel(ForecastModel(), StocksModel())

        viewModel.loadForecastStocks()
        idleUntil { viewModel.forecastStocksData.value != null }

        val card = viewModel.forecastStocksData.value!!
        assertTrue(card.dataLoaded)
        assertEquals(1, server.requests("GET", "/forecast/rj/riodejaneiro").size)
        assertEquals(ForecastStocksCard.ForecastCardBean("RJ", "Rio de Janeiro", 23, 31, "cc"), card.forecast)
        assertEquals("Dólar" to "Ibovespa", card.stocks!!.currencyName to card.stocks!!.stockName)
    }
}
