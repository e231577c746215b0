/*
 * Adapter item that pairs forecast and stocks data with a header id and a spacing margin. Its
 * identity comes from the forecast city, and equals and hashCode both rest on getId.
 */
package br.uol.noticias.model.bean.modules;

import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.uol.noticias.model.bean.modules.forecast.ForecastBean;
import br.uol.noticias.model.bean.modules.stocks.StocksBean;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ForecastStocksBean implements AdapterItemBaseBean {

    public ForecastBean mForecast;

    /**
     * Starts at -1 until setHeaderId is called.
     */
    public long mHeaderId = -1L;

    public StocksBean mStocks;

    public int mSpacingMargin;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals this bean.
        if (o == null || ForecastStocksBean.class != o.getClass()) {
            return false;
        }
        final ForecastStocksBean forecastStocksBean = ForecastStocksBean.class.cast(o);
        return new EqualsBuilder().append(getId(), forecastStocksBean.getId()).isEquals();
    }

    public ForecastBean getForecast() {
        return mForecast;
    }

    @Override
    public long getHeaderId() {
        return mHeaderId;
    }

    @Override
    public long getId() {
        // Uses the city string's hashCode widened to long, so two beans with the same city share
        // an id and compare equal; without a forecast the id is 0.
        return mForecast != null ? mForecast.getCity().hashCode() : 0L;
    }

    @Override
    public int getSpacingMargin() {
        return mSpacingMargin;
    }

    public StocksBean getStocks() {
        return mStocks;
    }

    @Override
    public int hashCode() {
        // Built from the same id that equals compares, so equal beans hash alike.
        return new HashCodeBuilder(17, 37).append(getId()).toHashCode();
    }

    public void setForecast(ForecastBean forecast) {
        mForecast = forecast;
    }

    public void setHeaderId(long itemId) {
        mHeaderId = itemId;
    }

    public void setSpacingMargin(int spacingMargin) {
        mSpacingMargin = spacingMargin;
    }

    public void setStocks(StocksBean stocks) {
        mStocks = stocks;
    }
}
