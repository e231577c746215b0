package br.com.obnelia.tools.request.model.business;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Listener de BO de uma requisição de texto do RequestBO (executeRequest): transforma o corpo da
 * resposta, fora da thread principal, no resultado entregue ao UIRequestListener.
 *
 * @param <T> Tipo do resultado entregue à tela.
 */
public abstract class BORequestListener<T> {

    /**
     * Processa o corpo da resposta. Roda na thread de rede; uma exceção não verificada lançada
     * aqui chega a onError do listener da tela.
     *
     * @param response        O corpo da resposta em texto.
     * @param responseCookies Cookies da resposta, somente leitura.
     * @param responseHeaders Headers da resposta, somente leitura.
     * @param currentCache    Dado de cache da requisição (por exemplo um ETag) que o UOLComm
     *                        devolve; o RequestBO não guarda nenhum, então é null.
     * @return O resultado entregue a onSuccess.
     */
    public abstract T doBackgroundProcessing(String response, List<Cookie> responseCookies,
                                             Map<String, String> responseHeaders, String currentCache);
}
