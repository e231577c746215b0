package br.uol.noticias.model.business.modules.forecaststocks

import br.uol.noticias.model.bean.modules.stocks.StocksBean

/**
 * A null result means no quote data was loaded.
 */
interface StocksModelContract {

    /**
     * Método para iniciar uma requisição HTTP e recuperar os dados de cotações.
     *
     * @return Retorna o bean com os dados de cotações do módulo
     */
    suspend fun getStocksData(): StocksBean?
}
