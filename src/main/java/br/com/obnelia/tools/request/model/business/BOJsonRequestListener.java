package br.com.obnelia.tools.request.model.business;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Listener de BO de uma requisição JSON do RequestBO: recebe o bean lido da resposta, fora da
 * thread principal, e devolve o resultado entregue ao UIRequestListener.
 *
 * @param <S> Classe do bean lido da resposta.
 * @param <T> Tipo do resultado entregue à tela.
 */
public abstract class BOJsonRequestListener<S, T> {

    /**
     * Processa o bean de uma resposta 200. Roda na thread de rede; uma exceção não verificada
     * lançada aqui chega a onError do listener da tela.
     *
     * @param response        O bean lido da resposta, já validado pelo applier.
     * @param responseCookies Cookies da resposta, somente leitura.
     * @param responseHeaders Headers da resposta, somente leitura.
     * @return O resultado entregue a onSuccess.
     */
    public abstract T doBackgroundProcessing(S response, List<Cookie> responseCookies,
                                             Map<String, String> responseHeaders);

    /**
     * Processa uma resposta de sucesso com outro status que 200 (por exemplo 204, sem corpo). Roda
     * na thread de rede.
     *
     * @param statusCode Código HTTP da resposta.
     * @param response   O bean lido da resposta, ou null se o corpo está vazio ou não segue o
     *                   applier.
     * @return O resultado entregue a onSuccess; por padrão, null.
     */
    public T doBackgroundProcessingWithResponseError(final int statusCode, final S response) {
        return null;
    }
}
