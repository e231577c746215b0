package br.com.obnelia.tools.request.model.business;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Listener da tela para uma requisição do RequestBO. Todos os métodos rodam na thread principal.
 *
 * @param <T> Tipo do resultado: o bean da resposta, ou o que o listener de BO fez dele.
 */
public interface UIRequestListener<T> {

    /**
     * Resposta recebida e processada.
     *
     * @param result          O resultado; pode ser null.
     * @param responseCookies Cookies da resposta, somente leitura.
     * @param responseHeaders Headers da resposta, somente leitura.
     */
    void onSuccess(T result, List<Cookie> responseCookies, Map<String, String> responseHeaders);

    /**
     * A requisição falhou: erro de rede, status HTTP de erro, ou resposta que não segue o applier
     * ou não pôde ser lida.
     *
     * @param responseCode Código HTTP da resposta, ou -1 se não houve resposta válida.
     * @param e            O erro.
     */
    void onError(int responseCode, UOLCommRequestException e);

    /**
     * A requisição excedeu o tempo limite.
     */
    void onTimeout();
}
