/*
 * Groups one currency quote and one stock index quote under the JSON keys "currency" and
 * "stock-index". Jackson builds each nested bean and passes it to the annotated setters, and a
 * field stays null when its key is absent.
 */
package br.uol.noticias.model.bean.modules.stocks;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class StocksBean implements Serializable {

    public CurrencyBean mCurrency;
    public StockIndexBean mStockIndex;

    @JsonGetter("currency")
    public CurrencyBean getCurrency() {
        return mCurrency;
    }

    @JsonGetter("stock-index")
    public StockIndexBean getStockIndex() {
        return mStockIndex;
    }

    @JsonSetter("currency")
    public void setCurrency(CurrencyBean data) {
        mCurrency = data;
    }

    @JsonSetter("stock-index")
    public void setStockIndex(StockIndexBean data) {
        mStockIndex = data;
    }

}
