package br.uol.noticias.model.business.modules.forecaststocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.config.ConfigTestUtils;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.business.config.ServicesConfigParserHandler;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.com.obnelia.tools.request.model.business.config.RequestSetupConfigParserHandler;
import br.uol.noticias.model.bean.modules.stocks.StocksBean;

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
public class StocksBOTest {

    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        UOLComm.sInstance = null;
        UOLRequestSingleton.getInstance().initialize(RuntimeEnvironment.getApplication());

        // The config the app downloads at start-up names the stocks service
        final UOLConfigManager configManager = UOLConfigManager.getInstance();
        configManager.initUOLConfig(RuntimeEnvironment.getApplication(), null);
        configManager.registerConfigHandler(new ServicesConfigParserHandler());
        configManager.registerConfigHandler(new RequestSetupConfigParserHandler());
        assertEquals("finish", ConfigTestUtils.download(mServer.url("/config")));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void waitFor(final AtomicReference<?> outcome) {
        final long deadline = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void theStocksReachTheUIListenerThroughTheBOListener() {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        new StocksBO().getStocksData(new UIRequestListener<StocksBean>() {
            @Override
            public void onSuccess(StocksBean result, List<Cookie> responseCookies, Map<String, String> responseHeaders) {
                outcome.set(result);
            }

            @Override
            public void onError(int responseCode, UOLCommRequestException e) {
                outcome.set("error " + responseCode);
            }

            @Override
            public void onTimeout() {
                outcome.set("timeout");
            }
        });
        waitFor(outcome);

        // BORequest unwraps the StocksRootBean the stocks document is read into
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof StocksBean);
        final StocksBean stocks = (StocksBean) outcome.get();
        assertEquals("Dólar", stocks.getCurrency().getName());
        assertEquals("Ibovespa", stocks.getStockIndex().getName());
        assertEquals(1, mServer.requests("GET", "/stocks").size());
    }
}
