package br.com.obnelia.tools.communication.request.interf;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Listener de uma requisição do UOLComm. doBackgroundProcessing roda na thread de rede do Volley
 * e transforma a resposta no objeto esperado; os demais métodos rodam na thread principal.
 *
 * @param <T> Tipo do objeto da resposta.
 */
public interface UOLCommRequestListener<T> {

    /**
     * Transforma o corpo da resposta no objeto entregue a onSuccess. Roda fora da thread
     * principal. Uma exceção não verificada lançada aqui chega a onError como erro de parsing.
     *
     * @param statusCode      Código HTTP da resposta.
     * @param response        Corpo da resposta em texto.
     * @param responseCookies Cookies da resposta, somente leitura.
     * @param responseHeaders Headers da resposta, somente leitura.
     * @param currentCache    O valor de {@link #getCacheData()}.
     * @return O objeto da resposta.
     */
    T doBackgroundProcessing(int statusCode, String response, List<Cookie> responseCookies,
                             Map<String, String> responseHeaders, String currentCache);

    /**
     * @return Dado em cache que o listener quer receber de volta em doBackgroundProcessing (por
     * exemplo, um ETag), ou null.
     */
    String getCacheData();

    /**
     * Resposta recebida e processada.
     *
     * @param response        O objeto de doBackgroundProcessing.
     * @param responseCookies Cookies da resposta, somente leitura.
     * @param responseHeaders Headers da resposta, somente leitura.
     */
    void onSuccess(T response, List<Cookie> responseCookies, Map<String, String> responseHeaders);

    /**
     * A requisição falhou.
     *
     * @param statusCode Código HTTP da resposta, ou -1 se não houve resposta.
     * @param exception  O erro.
     */
    void onError(int statusCode, UOLCommRequestException exception);

    /**
     * A requisição excedeu o tempo limite.
     */
    void onTimeout();
}
