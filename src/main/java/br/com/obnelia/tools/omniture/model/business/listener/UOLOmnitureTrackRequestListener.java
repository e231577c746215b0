package br.com.obnelia.tools.omniture.model.business.listener;

import android.util.Log;

import br.com.obnelia.tools.communication.request.exception.UOLRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLRequestListener;
import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureTrackBean;
import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureTrackParamsBean;

import com.adobe.mobile.Analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Classe responsável por receber o evento
 * de sucesso na requisição dos dados de omniture
 * do proxy.
 *
 */
public class UOLOmnitureTrackRequestListener implements UOLRequestListener<UOLOmnitureTrackBean> {

    private static final String LOG_TAG = UOLOmnitureTrackRequestListener.class.getSimpleName();


    /**
     * Callback para recebimento de sucesso na requisição dos
     * dados de omniture do proxy.
     *
     * @param result {@link UOLOmnitureTrackBean} com os dados de
     *                                           omniture recebidos do proxy.
     * @param responseCookies List<Cookie> com os cookies de resposta.
     * @param responseHeaders Map<String, String> com os headers de resposta.
     */
    @Override
    public void onSuccess(UOLOmnitureTrackBean result, List<Cookie> responseCookies,
                          Map<String, String> responseHeaders) {
        // A missing or invalid result is dropped without any log, and nothing is sent to
        // Analytics.
        if ((result == null) || !result.isValid()) {
            return;
        }

        UOLOmnitureTrackParamsBean params = result.getParams();
        // A result that passes isValid() can still carry null params. This case is logged as an
        // error and nothing is tracked.
        if (params == null) {
            Log.e(LOG_TAG, "Parâmetros recebidos do proxy de Omniture estão inválidos.");
            return;
        }

        Log.d(LOG_TAG, "Dados recebidos do proxy de omniture: " + result);

        // The Analytics calls take a Map<String, Object> of context data, so the parameters are
        // copied into a new map instead of passing the bean's own map.
        Map<String, Object> omnitureParams = new HashMap<>();
        for (String paramName : params.getParamsList().keySet()) {
            omnitureParams.put(paramName, params.getParamsList().get(paramName));
        }

        // ACTION is sent with trackAction and STATE with trackState. Any other type is only logged
        // with a warning, and nothing is tracked.
        switch (result.getTrackType()) {
            case ACTION:
                Analytics.trackAction(result.getTrack(), omnitureParams);
                break;

            case STATE:
                Analytics.trackState(result.getTrack(), omnitureParams);
                break;

            default:
                Log.w(LOG_TAG, "Tipo da track de omniture inválido.");
                break;
        }
    }

    /**
     * Callback para recebimento de erro na recuperação dos dados
     * de omniture através do proxy.
     *
     * @param responseCode Código de resposta da ação.
     * @param ex {@link UOLRequestException} de erro da requisição.
     */
    @Override
    public void onError(int responseCode, UOLRequestException ex) {
        // Only the exception is logged; responseCode is not included in the message.
        Log.e(LOG_TAG, "Ocorreu um erro ao requisitar as informações de omniture para o proxy.", ex);
    }

    /**
     * Callback para recebimento de timeout na recuperação dos
     * dados de omniture através do proxy.
     */
    @Override
    public void onTimeout() {
        Log.e(LOG_TAG, "Ocorreu timeout ao requisitar as informações de omniture para o proxy.");
    }
}
