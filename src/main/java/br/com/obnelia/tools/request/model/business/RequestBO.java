package br.com.obnelia.tools.request.model.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.parser.JacksonParser;
import br.com.obnelia.tools.parser.exception.UOLParseException;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.request.model.bean.config.RequestSetupConfigBean;

import com.fasterxml.jackson.databind.jsontype.NamedType;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Cria e executa, pelo UOLComm, as requisições dos BOs. Uma requisição JSON tem a resposta
 * validada pelo applier e lida pelo Jackson na thread de rede; o bean passa pelo listener de BO,
 * quando há um, e o resultado (ou o erro, ou o timeout) chega ao listener da tela na thread
 * principal.
 */
public class RequestBO {

    /**
     * Segundos de espera de uma requisição enquanto o config não diz outro valor.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * Cria uma requisição sem parâmetros.
     *
     * @param url           URL do serviço.
     * @param requestMethod Método da requisição.
     * @param tag           Tag da requisição, a mesma de {@link #cancelRequest(String)}.
     * @return A requisição, com o timeout padrão do config.
     */
    public UOLCommRequest createRequest(final String url, final RequestMethod requestMethod, final String tag) {
        return createRequest(url, requestMethod, tag, null);
    }

    /**
     * Cria uma requisição.
     *
     * @param url           URL do serviço.
     * @param requestMethod Método da requisição.
     * @param tag           Tag da requisição, a mesma de {@link #cancelRequest(String)}.
     * @param params        Parâmetros: na URL para GET, no corpo para POST. Pode ser null.
     * @return A requisição, com o timeout padrão do config.
     */
    public UOLCommRequest createRequest(final String url, final RequestMethod requestMethod, final String tag,
                                       @Nullable final List<KeyValuePair> params) {
        return createRequest(url, requestMethod, tag, params, null, false);
    }

    /**
     * Cria uma requisição.
     *
     * @param url                    URL do serviço.
     * @param requestMethod          Método da requisição.
     * @param tag                    Tag da requisição, a mesma de {@link #cancelRequest(String)}.
     * @param params                 Parâmetros: na URL para GET, no corpo para POST. Pode ser null.
     * @param cookies                Cookies a enviar, por nome e valor. Pode ser null.
     * @param forceTimeoutOnTransfer Se o timeout vale também para a transferência dos dados.
     * @return A requisição, com o timeout padrão do config.
     */
    public UOLCommRequest createRequest(final String url, final RequestMethod requestMethod, final String tag,
                                       @Nullable final List<KeyValuePair> params,
                                       @Nullable final List<KeyValuePair> cookies,
                                       final boolean forceTimeoutOnTransfer) {
        final UOLCommRequest request = new UOLCommRequest(requestMethod, url, params);
        request.setRequestTag(tag);
        request.setForceTimeoutOnTransfer(forceTimeoutOnTransfer);
        request.setRequestTimeout(getDefaultTimeout() * 1000);

        if (cookies != null) {
            for (final KeyValuePair cookie : cookies) {
                request.addRequestCookie(cookie.getKey(), cookie.getValue());
            }
        }
        return request;
    }

    /**
     * Cancela as requisições da tag; os listeners delas não são mais chamados.
     *
     * @param tag Tag das requisições.
     */
    public void cancelRequest(final String tag) {
        UOLComm.getInstance().cancelRequests(tag);
    }

    /**
     * Executa uma requisição JSON, com cache.
     *
     * @see #executeJsonRequest(UOLCommRequest, UIRequestListener, BOJsonRequestListener, Class,
     * String, Map, List, boolean, boolean)
     */
    public <S, T> void executeJsonRequest(@NonNull final UOLCommRequest request,
                                          @NonNull final UIRequestListener<T> uiRequestListener,
                                          @Nullable final BOJsonRequestListener<S, T> boRequestListener,
                                          @NonNull final Class<S> responseClass,
                                          @NonNull final String applierName) {
        executeJsonRequest(request, uiRequestListener, boRequestListener, responseClass, applierName,
                null, null, false, false);
    }

    /**
     * Executa uma requisição JSON. Na thread de rede, a resposta 200 é validada com o applier
     * (depois de cada "${Chave}" do schema ser trocada pelo valor do mapa) e lida na classe
     * informada, com os subtipos registrados; o bean passa pelo listener de BO, se há um, ou é ele
     * mesmo o resultado. Uma resposta de sucesso com outro status vai a
     * {@link BOJsonRequestListener#doBackgroundProcessingWithResponseError(int, Object)} quando há
     * listener de BO. Uma resposta fora do applier, ou que não pode ser lida, chega a onError.
     *
     * @param request           A requisição.
     * @param uiRequestListener Listener da tela, chamado na thread principal.
     * @param boRequestListener Listener de BO, chamado na thread de rede; pode ser null, e então
     *                          T é S.
     * @param responseClass     Classe do bean da resposta.
     * @param applierName       Applier (schema nos assets) que a resposta deve seguir.
     * @param substitutions     Trechos de JSON que substituem "${Chave}" no applier; pode ser null.
     * @param subtypes          Tipos polimórficos da resposta (nome do tipo e classe); pode ser null.
     * @param skipCache         Se a resposta não deve ser guardada no cache.
     * @param clearCache        Se a resposta em cache deve ser descartada antes, trazendo os dados
     *                          do servidor.
     * @param <S>               Classe do bean da resposta.
     * @param <T>               Tipo do resultado entregue à tela.
     */
    public <S, T> void executeJsonRequest(@NonNull final UOLCommRequest request,
                                          @NonNull final UIRequestListener<T> uiRequestListener,
                                          @Nullable final BOJsonRequestListener<S, T> boRequestListener,
                                          @NonNull final Class<S> responseClass,
                                          @NonNull final String applierName,
                                          @Nullable final Map<String, String> substitutions,
                                          @Nullable final List<NamedType> subtypes,
                                          final boolean skipCache,
                                          final boolean clearCache) {
        UOLComm.getInstance().makeObjectRequest(request, new RequestListener<T>(uiRequestListener) {
            @Override
            @SuppressWarnings("unchecked")
            public T doBackgroundProcessing(final int statusCode, final String response,
                                            final List<Cookie> responseCookies,
                                            final Map<String, String> responseHeaders,
                                            final String currentCache) {
                if (statusCode != HttpURLConnection.HTTP_OK && boRequestListener != null) {
                    S bean = null;
                    try {
                        bean = JacksonParser.parseAndValidateJson(response, applierName, substitutions,
                                subtypes, responseClass);
                    } catch (final UOLParseException e) {
                        // Uma resposta sem corpo, como a 204, não tem bean.
                    }
                    return boRequestListener.doBackgroundProcessingWithResponseError(statusCode, bean);
                }

                final S bean;
                try {
                    bean = JacksonParser.parseAndValidateJson(response, applierName, substitutions,
                            subtypes, responseClass);
                } catch (final UOLParseException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
                return boRequestListener != null
                        ? boRequestListener.doBackgroundProcessing(bean, responseCookies, responseHeaders)
                        : (T) bean;
            }
        }, skipCache, clearCache);
    }

    /**
     * Executa uma requisição cujo corpo, em texto, o listener de BO transforma no resultado, na
     * thread de rede.
     *
     * @param request           A requisição.
     * @param uiRequestListener Listener da tela, chamado na thread principal.
     * @param boRequestListener Listener de BO, chamado na thread de rede.
     * @param skipCache         Se a resposta não deve ser guardada no cache.
     * @param <T>               Tipo do resultado entregue à tela.
     */
    public <T> void executeRequest(@NonNull final UOLCommRequest request,
                                   @NonNull final UIRequestListener<T> uiRequestListener,
                                   @NonNull final BORequestListener<T> boRequestListener,
                                   final boolean skipCache) {
        UOLComm.getInstance().makeObjectRequest(request, new RequestListener<T>(uiRequestListener) {
            @Override
            public T doBackgroundProcessing(final int statusCode, final String response,
                                            final List<Cookie> responseCookies,
                                            final Map<String, String> responseHeaders,
                                            final String currentCache) {
                return boRequestListener.doBackgroundProcessing(response, responseCookies, responseHeaders,
                        currentCache);
            }
        }, skipCache);
    }

    /**
     * O timeout padrão do config, em segundos, ou {@link #DEFAULT_TIMEOUT} sem config.
     */
    private int getDefaultTimeout() {
        final RequestSetupConfigBean config = UOLRequestSingleton.getInstance().getRequestSetupConfigBean();
        final int timeout = config != null && config.getTimeoutsConfigBean() != null
                ? config.getTimeoutsConfigBean().getDefaultTimeout()
                : 0;
        return timeout > 0 ? timeout : DEFAULT_TIMEOUT;
    }

    /**
     * Leva ao listener da tela os eventos que o UOLComm entrega na thread principal.
     */
    private abstract static class RequestListener<T> implements UOLCommRequestListener<T> {

        private final UIRequestListener<T> mUIRequestListener;

        RequestListener(final UIRequestListener<T> uiRequestListener) {
            mUIRequestListener = uiRequestListener;
        }

        @Override
        public String getCacheData() {
            return null;
        }

        @Override
        public void onSuccess(final T response, final List<Cookie> responseCookies,
                              final Map<String, String> responseHeaders) {
            mUIRequestListener.onSuccess(response, responseCookies, responseHeaders);
        }

        @Override
        public void onError(final int statusCode, final UOLCommRequestException exception) {
            mUIRequestListener.onError(statusCode, exception);
        }

        @Override
        public void onTimeout() {
            mUIRequestListener.onTimeout();
        }
    }
}
