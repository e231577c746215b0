/*
 * Fetches stock quotes from the configured stocks URL and unwraps the parsed root object into a
 * StocksBean for the caller's listener. getStocksData builds a GET request tagged STOCKS, which
 * cancelRequest uses to stop it, and passes BORequest to the request library for the unwrapping
 * step.
 */
package br.uol.noticias.model.business.modules.forecaststocks;

import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.RequestBO;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.model.bean.config.AppServicesConfigBean;
import br.uol.noticias.model.bean.modules.stocks.StocksBean;
import br.uol.noticias.model.bean.modules.stocks.StocksRootBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;

public class StocksBO
{
    /**
     * Request tag shared by getStocksData and cancelRequest.
     */
    public static final String      TAG           = "STOCKS";
    public static final String      STOCKS_APPLIER = "stocks.applier";

    public final RequestBO mBO;

    public StocksBO()
    {
        mBO = new RequestBO();
    }

    public void cancelRequest()
    {
        mBO.cancelRequest(TAG);
    }

    public void getStocksData(final UIRequestListener<StocksBean> requestListener)
    {
        final String url = AppServicesConfigBean.getStocksUrl();

        // With a blank or null URL no request is made; the listener gets onError with status -1 at
        // once, on the calling thread.
        if(StringUtils.isNotBlank(url))
        {
            // Empty list: nothing extra is added to the request.
            final ArrayList<KeyValuePair> headerParams = new ArrayList<>();
            final UOLCommRequest request = mBO.createRequest(url, RequestMethod.GET, TAG, headerParams);

            mBO.executeJsonRequest(request, requestListener, new BORequest(), StocksRootBean.class, STOCKS_APPLIER);
        }
        else
            requestListener.onError(-1, new UOLCommRequestException("Par\u00e2metros para requisi\u00e7\u00e3o inv\u00e1lidos!"));
    }

    public class BORequest extends BOJsonRequestListener<StocksRootBean, StocksBean>
    {
        @Override
        public StocksBean doBackgroundProcessing(final StocksRootBean rootBean, final List<Cookie> cookies, final Map<String, String> headers)
        {
            // A null root gives a null bean, for which ForecastStocksManager stores nothing but
            // still counts an answer.
            StocksBean bean = null;
            
            if(rootBean != null)
                bean = rootBean.getStocks();
            return bean;
        }
    }
}
