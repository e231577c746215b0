package br.com.obnelia.tools.request.model.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.uol.noticias.model.bean.menu.SectionsMenuListBean;
import br.uol.noticias.model.bean.modules.stocks.StocksRootBean;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.ServerSocket;
import java.util.Collections;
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

import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class RequestBOTest {

    private ContentServer mServer;
    private final RequestBO mBO = new RequestBO();

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        UOLComm.sInstance = null;
        UOLRequestSingleton.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * A UI listener that keeps its outcome: the result, or "error CODE", or "timeout".
     */
    private static <T> UIRequestListener<T> keepOutcome(final AtomicReference<Object> outcome) {
        return new UIRequestListener<T>() {
            @Override
            public void onSuccess(T result, List<Cookie> responseCookies, Map<String, String> responseHeaders) {
                outcome.set(Looper.myLooper() == Looper.getMainLooper() ? result : "not on the main thread");
            }

            @Override
            public void onError(int responseCode, UOLCommRequestException e) {
                outcome.set("error " + responseCode);
            }

            @Override
            public void onTimeout() {
                outcome.set("timeout");
            }
        };
    }

    private static Object waitFor(final AtomicReference<Object> outcome) {
        final long deadline = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return outcome.get();
    }

    /**
     * Requests the document as SectionsMenuTask does (no BO listener, no cache) and waits for the
     * outcome.
     */
    private <S> Object execute(final String url, final Class<S> beanClass, final String applier,
                               final Map<String, String> substitutions) {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        mBO.executeJsonRequest(mBO.createRequest(url, RequestMethod.GET, "TEST"), RequestBOTest.<S>keepOutcome(outcome),
                null, beanClass, applier, substitutions, null, true, true);
        return waitFor(outcome);
    }

    @Test
    public void theSectionsMenuReachesTheUIListenerAsItsBean() {
        // The request SectionsMenuTask makes
        final Object result = execute(mServer.url("/menu/sections"), SectionsMenuListBean.class,
                "sections-menu.applier", null);

        assertTrue(String.valueOf(result), result instanceof SectionsMenuListBean);
        final SectionsMenuListBean menu = (SectionsMenuListBean) result;
        assertEquals(3, menu.getSections().size());
        assertEquals("Vôlei", menu.getSections().get(2).getSubSections().get(0).getMenuItems().get(1).getTitle());
    }

    @Test
    public void aMissingDocumentIsAnError() {
        assertEquals("error 404", execute(mServer.url("/no-such-document"), SectionsMenuListBean.class,
                "sections-menu.applier", null));
    }

    @Test
    public void anUnreachableAddressIsAnError() throws Exception {
        final int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }

        assertEquals("error -1", execute("http://127.0.0.1:" + port + "/menu/sections",
                SectionsMenuListBean.class, "sections-menu.applier", null));
    }

    @Test
    public void aDocumentOutsideTheApplierIsAnError() {
        assertEquals("error -1", execute(mServer.url("/location?lat=-23.55&lon=-46.63"), SectionsMenuListBean.class,
                "sections-menu.applier", null));
    }

    @Test
    public void theApplierTakesTheCallersSubstitutions() {
        // The section feed holds news of "noticias", "economia" and "esporte"
        final String sections = "[\"noticias\", \"economia\", \"esporte\", \"app-home\"]";
        final Object feed = execute(mServer.url("/feeds/section"), JsonNode.class, "section.applier",
                Collections.singletonMap("ValidSections", sections));
        assertTrue(String.valueOf(feed), feed instanceof JsonNode);

        assertEquals("error -1", execute(mServer.url("/feeds/section"), JsonNode.class, "section.applier",
                Collections.singletonMap("ValidSections", "[\"noticias\", \"app-home\"]")));
    }

    @Test
    public void theBOListenerWorksOffTheMainThreadAndTheUIListenerOnIt() {
        final AtomicReference<Thread> boThread = new AtomicReference<>();
        final AtomicReference<Object> outcome = new AtomicReference<>();
        mBO.executeJsonRequest(mBO.createRequest(mServer.url("/stocks"), RequestMethod.GET, "TEST"),
                RequestBOTest.<String>keepOutcome(outcome), new BOJsonRequestListener<StocksRootBean, String>() {
                    @Override
                    public String doBackgroundProcessing(StocksRootBean response, List<Cookie> responseCookies,
                                                         Map<String, String> responseHeaders) {
                        boThread.set(Thread.currentThread());
                        return response.getStocks().getCurrency().getName();
                    }
                }, StocksRootBean.class, "stocks.applier");

        assertEquals("Dólar", waitFor(outcome));
        assertNotEquals(Looper.getMainLooper().getThread(), boThread.get());
    }
}
