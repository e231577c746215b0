package br.com.obnelia.tools.metricstracker.model.business.listener;

import android.util.Log;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackBean;
import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackCustomDimensionsBean;
import br.com.obnelia.tools.metricstracker.model.business.GATracker;
import br.com.obnelia.tools.request.model.business.UIRequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Classe de listener para quando a requisição do serviço de métricas serviço fornecido pelo rede.
 *
 */
public class MetricsTrackRequestListener implements UIRequestListener<MetricsTrackBean> {

    public static final String LOG_TAG = "MetricsTrackRequestListener";
    public final GATracker mGATracker;
    /**
     * Never null. It is empty when built without app dimensions and merged into every successful
     * response.
     */
    public final Map<String, String> mAppCustomDimensions;

    /**
     * Construtor da classe de listener.
     *
     * @param gaTracker Objeto para enviar as métricas para o Google Analytics.
     */
    public MetricsTrackRequestListener(GATracker gaTracker) {
        mGATracker = gaTracker;
        mAppCustomDimensions = new HashMap<>();
    }

    /**
     * Construtor da classe de listener.
     *
     * @param gaTracker             Objeto para enviar as métricas para o Google Analytics.
     * @param appCustomDimensions Dimensões personalizadas de negócio da aplicação que estão enviando as métricas.
     */
    public MetricsTrackRequestListener(GATracker gaTracker, Map<String, String> appCustomDimensions) {
        mGATracker = gaTracker;
        // The map is copied, so later changes to the caller's map don't reach sent hits. A null
        // map throws NullPointerException here.
        mAppCustomDimensions = new HashMap<>(appCustomDimensions);
    }

    /**
     * Método para tratar quando um erro ocorreu tentando requisitar as informação de métricas ao serviço.
     *
     * @param pCommRequestException Constante contendo o erro que aconteceu.
     */
    @Override
    public void onError(int resId, UOLCommRequestException pCommRequestException) {
        // Failures and timeouts are only logged. Nothing is sent to Google Analytics and no retry
        // happens here.
        Log.e(LOG_TAG, "Ocorreu um erro ao requisitar as informações de métricas para o proxy.", pCommRequestException);
    }

    /**
     * Método para tratar quando a requisição das informações de métricas ao serviço deu timeout.
     */
    @Override
    public void onTimeout() {
        Log.e(LOG_TAG, "Ocorreu timeout ao requisitar as informações de métricas para o proxy.");
    }

    /**
     * Método para tratar quando a requisição para o serviço de métricas deu sucesso. Aqui o objeto de
     * tracking é preenchidos com as informações recebidas pelo serviço do proxy e será enviado para o Google Analytics.
     *
     * @param metricsTrackBean Objeto base para o envio das métricas.
     */
    @Override
    public void onSuccess(MetricsTrackBean metricsTrackBean, List<Cookie> cookies, Map<String, String> headers) {
        // Without a response bean or a tracker nothing is sent, and only an error is logged.
        if (metricsTrackBean != null && mGATracker != null) {
            String metricsTrackReceivedLog = "Dados recebidos do proxy de métricas: " + metricsTrackBean;
            // A dimensions bean is created when the proxy sent none, so the app dimensions below
            // always have a target.
            if (metricsTrackBean.getCustomDimensions() == null) {
                metricsTrackBean.setCustomDimensions(new MetricsTrackCustomDimensionsBean());
            }
            // This changes the received bean itself: the app dimensions are merged into the proxy
            // dimensions before sending.
            metricsTrackBean.getCustomDimensions().putCustomDimensions(mAppCustomDimensions);
            mGATracker.sendTrack(metricsTrackBean);
        } else {
            Log.e(LOG_TAG, "Resposta do proxy de métricas está inválida.");
        }
    }
}
