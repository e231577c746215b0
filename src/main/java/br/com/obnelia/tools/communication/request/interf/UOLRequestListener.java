package br.com.obnelia.tools.communication.request.interf;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.exception.UOLRequestException;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Listener das requisições Gson (UOLJsonDataRequest, UOLJsonArrayDataRequest,
 * UOLStringDataRequest), que fazem o parsing elas mesmas. É um UOLCommRequestListener para que
 * AbstractUOLRequest lhe entregue os eventos: erros chegam a onError(int, UOLRequestException),
 * não há dado de cache e doBackgroundProcessing não é usado.
 *
 * @param <T> Tipo do objeto da resposta.
 */
public interface UOLRequestListener<T> extends UOLCommRequestListener<T> {

    /**
     * A requisição falhou.
     *
     * @param statusCode Código HTTP da resposta, ou -1 se não houve resposta.
     * @param exception  O erro.
     */
    void onError(int statusCode, UOLRequestException exception);

    @Override
    default void onError(int statusCode, UOLCommRequestException exception) {
        onError(statusCode, (UOLRequestException) exception);
    }

    @Override
    default String getCacheData() {
        return null;
    }

    @Override
    default T doBackgroundProcessing(int statusCode, String response, List<Cookie> responseCookies,
                                     Map<String, String> responseHeaders, String currentCache) {
        return null;
    }
}
