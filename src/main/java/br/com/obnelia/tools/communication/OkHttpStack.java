package br.com.obnelia.tools.communication;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Pilha HTTP do Volley sobre o OkHttp: cada requisição do Volley é executada pelo cliente
 * informado, com o tempo limite da requisição.
 */
public class OkHttpStack extends BaseHttpStack {

    private final OkHttpClient mClient;

    /**
     * @param client Cliente OkHttp, com a configuração de conexão (TLS, ...) a usar.
     */
    public OkHttpStack(final OkHttpClient client) {
        mClient = client;
    }

    /**
     * Executa a requisição com os headers dela e os adicionais (estes prevalecem). O corpo da
     * resposta é entregue aberto: o Volley o lê e o fecha.
     */
    @Override
    public HttpResponse executeRequest(final Request<?> request, final Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        final int timeoutMs = request.getTimeoutMs();
        final OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());

        final Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (final Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        setMethodAndBody(builder, request);

        final Response response = client.newCall(builder.build()).execute();

        final List<Header> responseHeaders = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }

        final ResponseBody body = response.body();
        if (body == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        return new HttpResponse(response.code(), responseHeaders, (int) body.contentLength(), body.byteStream());
    }

    /**
     * Traduz o método do Volley para o OkHttp. DEPRECATED_GET_OR_POST é POST quando há corpo.
     */
    private static void setMethodAndBody(final okhttp3.Request.Builder builder, final Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                final byte[] postBody = request.getBody();
                if (postBody == null) {
                    builder.get();
                } else {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete(createBody(request));
                break;
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type: " + request.getMethod());
        }
    }

    /**
     * O corpo da requisição, vazio se ela não tem corpo, com o content type dela.
     */
    private static RequestBody createBody(final Request<?> request) throws AuthFailureError {
        final byte[] body = request.getBody();
        return RequestBody.create(MediaType.parse(request.getBodyContentType()),
                body == null ? new byte[0] : body);
    }
}
