package br.com.obnelia.tools.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.UOLJsonRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.exception.UOLRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.communication.request.interf.UOLRequestListener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UOLCommTest {

    private HttpServer mServer;
    private String mBaseUrl;
    private final AtomicReference<String> mReceivedQuery = new AtomicReference<>();
    private final AtomicReference<String> mReceivedAppHeader = new AtomicReference<>();
    private final AtomicReference<String> mReceivedCookie = new AtomicReference<>();

    @Before
    public void setUp() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/news", exchange -> {
            mReceivedQuery.set(exchange.getRequestURI().getRawQuery());
            mReceivedAppHeader.set(exchange.getRequestHeaders().getFirst("X-App"));
            mReceivedCookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.getResponseHeaders().add("Set-Cookie", "session=42; Path=/");
            respond(exchange, 200, "{\"title\": \"Gol\"}");
        });
        mServer.createContext("/missing", exchange -> respond(exchange, 404, "{}"));
        mServer.start();
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();

        UOLComm.sInstance = null;
        UOLComm.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        UOLComm.getInstance().mRequestQueue.stop();
        UOLComm.getInstance().mImageRequestQueue.stop();
        UOLComm.sInstance = null;
        mServer.stop(0);
    }

    /** The parameters go in the URL, the registered headers and the cookies are sent, and the listener gets its own parsing. */
    @Test
    public void objectRequestDeliversTheObjectParsedInBackground() {
        UOLComm.getInstance().addHeadersApplierInterface(request -> request.addHeader("X-App", "noticias"));
        final UOLCommRequest request = new UOLCommRequest(RequestMethod.GET, mBaseUrl + "/news",
                Arrays.asList(new KeyValuePair("section", "esporte"), new KeyValuePair("q", "copa do mundo")));
        request.addRequestCookie("session", "42");
        request.addRequestCookie("region", "sp");
        final Listener listener = new Listener();

        UOLComm.getInstance().makeObjectRequest(request, listener, true);
        waitFor(listener.mResult);

        assertEquals("title: {\"title\": \"Gol\"}", listener.mResult.get());
        assertEquals("section=esporte&q=copa%20do%20mundo", mReceivedQuery.get());
        assertEquals("noticias", mReceivedAppHeader.get());
        assertEquals("session=42; region=sp", mReceivedCookie.get());
        assertEquals("42", listener.mCookies.get().get(0).getValue());
    }

    @Test
    public void httpErrorReachesOnErrorWithItsStatus() {
        final Listener listener = new Listener();

        UOLComm.getInstance().makeObjectRequest(new UOLCommRequest(RequestMethod.GET, mBaseUrl + "/missing", null), listener, true);
        waitFor(listener.mResult);

        assertEquals("error 404", listener.mResult.get());
    }

    /** The Gson path (UOLJsonDataRequest) that UOLOmnitureManager uses. */
    @Test
    public void jsonRequestDeliversTheObjectParsedByGson() {
        final AtomicReference<Headline> result = new AtomicReference<>();

        UOLComm.getInstance().makeJSONRequest(new UOLJsonRequest(RequestMethod.GET, mBaseUrl + "/news", null),
                Headline.class, new UOLRequestListener<Headline>() {
                    @Override
                    public void onSuccess(Headline response, List<Cookie> cookies, Map<String, String> headers) {
                        result.set(response);
                    }

                    @Override
                    public void onError(int statusCode, UOLRequestException exception) {
                    }

                    @Override
                    public void onTimeout() {
                    }
                });
        waitFor(result);

        assertEquals("Gol", result.get().title);
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    /** Runs the main looper, where Volley delivers, until the network threads have produced a result. */
    private static void waitFor(AtomicReference<?> result) {
        final long deadline = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertNotNull("no result within 10 s", result.get());
    }

    static class Headline {
        String title;
    }

    private static class Listener implements UOLCommRequestListener<String> {
        final AtomicReference<String> mResult = new AtomicReference<>();
        final AtomicReference<List<Cookie>> mCookies = new AtomicReference<>();

        @Override
        public String doBackgroundProcessing(int statusCode, String response, List<Cookie> cookies,
                                             Map<String, String> headers, String currentCache) {
            return "title: " + response;
        }

        @Override
        public String getCacheData() {
            return null;
        }

        @Override
        public void onSuccess(String response, List<Cookie> cookies, Map<String, String> headers) {
            mCookies.set(cookies);
            mResult.set(response);
        }

        @Override
        public void onError(int statusCode, UOLCommRequestException exception) {
            mResult.set("error " + statusCode);
        }

        @Override
        public void onTimeout() {
            mResult.set("timeout");
        }
    }
}
