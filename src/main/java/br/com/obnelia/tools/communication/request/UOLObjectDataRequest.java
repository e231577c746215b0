package br.com.obnelia.tools.communication.request;

import android.util.Log;

import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.commons.lang3.StringUtils;

/**
 * A requisição que o UOLComm executa: entrega o corpo da resposta, em texto, ao
 * doBackgroundProcessing do listener, na thread de rede, e o objeto que ele devolve a onSuccess.
 *
 * @param <T> Tipo do objeto da resposta.
 */
public class UOLObjectDataRequest<T> extends AbstractUOLRequest<T> {

    private static final String LOG_TAG = UOLObjectDataRequest.class.getSimpleName();

    /**
     * @param request  Especificação da requisição.
     * @param listener Listener para os eventos da requisição; pode ser null.
     */
    public UOLObjectDataRequest(final UOLCommRequest request, final UOLCommRequestListener<T> listener) {
        super(request, listener);
    }

    /**
     * Decodifica o corpo com o charset da resposta (ou o definido na requisição), lê headers e
     * cookies e chama doBackgroundProcessing. Um erro de decodificação ou uma exceção de
     * doBackgroundProcessing vira ParseError; uma requisição cancelada não é processada.
     */
    @Override
    protected Response<T> parseNetworkResponse(final NetworkResponse response) {
        if (isCanceled()) {
            return Response.error(new VolleyError("Request canceled: " + getUrl()));
        }

        try {
            final String charsetName = StringUtils.isBlank(getResponseEncoding())
                    ? HttpHeaderParser.parseCharset(response.headers)
                    : getResponseEncoding();
            final String content = new String(response.data, charsetName);

            parseResponseHeaders(response);
            final T result = deliveryDoBackgroundProcessing(response.statusCode, content, getCacheData());

            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (final Exception e) {
            Log.e(LOG_TAG, "Could not process the response of " + getUrl(), e);
            return Response.error(new ParseError(e));
        }
    }
}
