/*
 * Loads the weather forecast and stock quotes together for one list module and reports the
 * combined result as one manager message. loadData marks the module as loading and sends
 * LOADING_STARTED. It then picks a city through CityManager (device location, the remote-config
 * default city or the chosen city) and starts the forecast and stocks requests side by side. Each
 * listener ends in processResponse or processError, which share mFirstResponseReceived under
 * mDataLock: the first answer only sets the flag, and the second ends loading and sends
 * LOADING_FINISHED when both beans are present, else LOADING_ERROR.
 */
package br.uol.noticias.model.business.modules.forecaststocks;

import android.util.Log;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.model.bean.location.LocationBean;
import br.uol.noticias.model.bean.modules.ForecastStocksBean;
import br.uol.noticias.model.bean.modules.ForecastStocksManagerMessage;
import br.uol.noticias.model.bean.modules.city.CityBean;
import br.uol.noticias.model.bean.modules.forecast.ForecastBean;
import br.uol.noticias.model.bean.modules.stocks.StocksBean;
import br.uol.noticias.model.business.location.LocationManager;
import br.uol.noticias.model.business.modules.city.CityManager;
import br.uol.noticias.model.business.modules.forecast.ForecastBO;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public final class ForecastStocksManager extends AbstractManager
{
    public static final String LOG_TAG = ForecastStocksManager.class.getSimpleName();

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    public static ForecastStocksManager sInstance;

    public final StocksBO mStocksBO;
    public final ForecastBO mForecastBO;

    public final ForecastStocksBean mForecastStocksBean;

    /**
     * False while a load waits for the first of its two answers and true after it, so the next
     * answer closes the load; reset by loadData and guarded by mDataLock.
     */
    public boolean mFirstResponseReceived;
    /**
     * Position given to the last started load; reload uses it again and getPositionInList reports
     * it.
     */
    public int mPosition;
    /**
     * Guarded by mLoadingLock; while it is true, loadData starts nothing.
     */
    public boolean  mLoading;
    /**
     * Guards the combined bean and mFirstResponseReceived.
     */
    public final Object mDataLock;
    /**
     * Guards mLoading only.
     */
    public final Object mLoadingLock;

    @NonNull
    public static synchronized ForecastStocksManager getInstance()
    {
        if(sInstance == null)
            sInstance = new ForecastStocksManager();

        return sInstance;
    }

    public ForecastStocksManager()
    {
        mDataLock = new Object();
        mLoadingLock = new Object();

        mStocksBO = new StocksBO();
        mForecastBO = new ForecastBO();

        mForecastStocksBean = new ForecastStocksBean();
    }

    /**
     * Requests the forecast for the remote-config default city with a listener marked as default,
     * so that a 404 for it is counted as an error instead of asking for the default city again.
     */
    private void loadDefaultCity()
    {
        CityBean defaultCity = AppSingleton.getInstance().getRemoteConfigBean().getDefaultCity();

        // Carrega da cidade padrão
        ForecastUIRequestListener listener = new ForecastUIRequestListener();
        listener.mDefaultCity = true;
        mForecastBO.getForecastData(listener, defaultCity.getNormalizedUf(),
                defaultCity.getNormalizedName());
    }

    /**
     * Counts a failed or timed-out request as one of the two expected answers. On the second
     * answer, loading ends and the message depends on what the bean holds. For example, if the
     * forecast arrives first and stocks then times out, stocks is null and LOADING_ERROR is sent.
     * loadData does not clear the bean, so beans left from an earlier load also count here.
     */
    private void processError()
    {
        synchronized(mDataLock)
        {
            if(mFirstResponseReceived)
            {
                setLoading(false);

                DefaultManagerMessageType messageType = DefaultManagerMessageType.LOADING_ERROR;

                if(mForecastStocksBean.getForecast() != null && mForecastStocksBean.getStocks() != null)
                    messageType = DefaultManagerMessageType.LOADING_FINISHED;

                sendMessage(messageType);
            }
            else
                mFirstResponseReceived = true;
        }
    }

    /**
     * Stores whichever bean the caller passed (forecast listeners pass only forecastBean, stocks
     * listeners only stocksBean) and then applies the same two-answer rule as processError. A null
     * bean stores nothing but still counts as an answer.
     */
    private void processResponse(final ForecastBean forecastBean, final StocksBean stocksBean)
    {
        synchronized(mDataLock)
        {
            if(forecastBean != null)
                mForecastStocksBean.setForecast(forecastBean);
            else if(stocksBean != null)
                mForecastStocksBean.setStocks(stocksBean);

            if(mFirstResponseReceived)
            {
                DefaultManagerMessageType messageType = DefaultManagerMessageType.LOADING_ERROR;

                if(mForecastStocksBean.getForecast() != null && mForecastStocksBean.getStocks() != null)
                    messageType = DefaultManagerMessageType.LOADING_FINISHED;

                setLoading(false);
                sendMessage(messageType);
            }
            else
                mFirstResponseReceived = true;
        }
    }

    private void sendMessage(final @NonNull DefaultManagerMessageType type)
    {
        sendMessage(new ForecastStocksManagerMessage(type));
    }

    private void setLoading(final boolean loading)
    {
        synchronized(mLoadingLock)
        {
            mLoading = loading;
        }
    }

    /**
     * Cancels both requests by their tags and clears the loading flag so loadData can start again;
     * no message is sent.
     */
    public void cancelRequest()
    {
        mStocksBO.cancelRequest();
        mForecastBO.cancelRequest();

        setLoading(false);
    }

    /**
     * Drops both beans, so isEmpty returns true until both are loaded again.
     */
    public void clearData()
    {
        synchronized(mDataLock)
        {
            mForecastStocksBean.setStocks(null);
            mForecastStocksBean.setForecast(null);
        }
    }

    /**
     * Returns the shared bean itself, which later responses and clearData go on changing; the lock
     * covers only the read of the reference.
     */
    public ForecastStocksBean getData()
    {
        synchronized(mDataLock)
        {
            return mForecastStocksBean;
        }
    }

    public int getPositionInList()
    {
        return mPosition;
    }

    /**
     * True when either part is missing, so a half-loaded module counts as empty.
     */
    public boolean isEmpty()
    {
        return mForecastStocksBean.getStocks() == null ||
               mForecastStocksBean.getForecast() == null;
    }

    /**
     * Does nothing while a load is running. The check and the flag set both happen under
     * mLoadingLock (setLoading re-enters the same monitor), so two callers cannot both start a
     * load.
     */
    public void loadData(final int position)
    {
        synchronized(mLoadingLock)
        {
            if(!mLoading)
            {
                setLoading(true);

                sendMessage(DefaultManagerMessageType.LOADING_STARTED);

                mPosition = position;

                synchronized(mDataLock)
                {
                    // Reset before either request goes out, so the first answer of this load is
                    // not taken as the second.
                    mFirstResponseReceived = false;
                }

                // Picks the forecast city. With location on and a stored location, it uses that
                // location's normalized UF and city; with location on but nothing stored, it uses
                // the default city; otherwise it uses the UF and name given by CityManager.
                CityManager.getInstance().getSelectedCity((cityName, uf, location) -> {
                    if (location && !LocationManager.getInstance().isEmpty())
                    {
                        LocationBean locationBean = LocationManager.getInstance().getLocationData();

                        mForecastBO.getForecastData(
                                new ForecastUIRequestListener(),
                                locationBean.getNormalizedUf(),
                                locationBean.getNormalizedCity()
                        );
                    }
                    else if (location) {
                        loadDefaultCity();
                    }
                    else {
                        mForecastBO.getForecastData(new ForecastUIRequestListener(), uf, cityName);
                    }
                });

                // Stocks are requested whatever city is chosen.
                mStocksBO.getStocksData(new StocksUIRequestListener());
            }
        }
    }

    /**
     * Runs the last load again with the stored position; like loadData, it does nothing if a load
     * is running.
     */
    public void reload()
    {
        loadData(mPosition);
    }

    public class ForecastUIRequestListener implements UIRequestListener<ForecastBean> {
        /**
         * Set only by loadDefaultCity.
         */
        private boolean mDefaultCity;

        private ForecastUIRequestListener() {}

        @Override
        public void onError(int statusCode, UOLCommRequestException exception) {
            Log.e(LOG_TAG, "Ocorreu um erro ao carregar os dados do m\u00f3dulo de previs\u00e3o do tempo!", exception);

            // A 404 for a city other than the default is taken as an unknown city and answered by
            // requesting the default city, instead of counting as an error.
            if(statusCode == 404 && !mDefaultCity)
                loadDefaultCity();
            else
                processError();
        }

        @Override
        public void onTimeout() {
            Log.e(LOG_TAG, "Ocorreu timeout ao carregar os dados do m\u00f3dulo de previs\u00e3o do tempo!");

            processError();
        }

        @Override
        public void onSuccess(final ForecastBean responseBean, final List<Cookie> responseCookies, final Map<String, String> responseHeader) {
            processResponse(responseBean, null);
        }
    }

    /**
     * Every stocks failure or timeout counts as one answer; there is no fallback request as with
     * the forecast.
     */
    public class StocksUIRequestListener implements UIRequestListener<StocksBean>
    {
        private StocksUIRequestListener() {}

        @Override
        public void onError(int statusCode, UOLCommRequestException exception)
        {
            Log.e(LOG_TAG, "Ocorreu um erro ao carregar os dados do m\u00f3dulo de cota\u00e7\u00f5es!", exception);
            processError();
        }

        @Override
        public void onTimeout()
        {
            Log.e(LOG_TAG, "Ocorreu timeout ao carregar os dados do m\u00f3dulo de cota\u00e7\u00f5es!");
            processError();
        }

        @Override
        public void onSuccess(final StocksBean responseBean, final List<Cookie> responseCookies, final Map<String, String> responseHeader)
        {
            processResponse(null, responseBean);
        }
    }
}
