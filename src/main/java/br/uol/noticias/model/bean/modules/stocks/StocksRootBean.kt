/*
 * Holds the StocksBean that Jackson maps from the JSON "stocks" key.
 */
package br.uol.noticias.model.bean.modules.stocks

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class StocksRootBean (@JsonProperty("stocks") var stocks: StocksBean): Serializable
