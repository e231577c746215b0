package br.uol.noticias.model.business.modules.forecaststocks

import br.uol.noticias.model.bean.modules.forecast.ForecastBean

/**
 * A null result means no forecast could be produced, so callers must handle it.
 */
interface ForecastModelContract {

    /**
     * Recuperar dados de previsão tempo, conforme configuração e localização do usuário ou se localização ativa utiliza-se cidade padrão
     *
     * @return Retorna o bean com os dados de previsão do tempo
     */
    @Throws(InterruptedException::class)
    suspend fun getForecastData(): ForecastBean?
}
