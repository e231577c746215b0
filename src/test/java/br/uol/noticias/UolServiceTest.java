package br.uol.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import br.uol.noticias.domain.PublicidadeConfig;
import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = UolApplication.class)
public class UolServiceTest {

    private ContentServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = ContentServer.start(0);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** The config's address is fixed in UolService: the content server's is handed to the method that reads it. */
    private PublicidadeConfig readConfig(String url) throws Exception {
        Method read = UolService.class.getDeclaredMethod("getPublicidadeConfig", boolean.class, String.class);
        read.setAccessible(true);
        return (PublicidadeConfig) read.invoke(null, false, url);
    }

    @Test
    public void plistConfigGivesTheAdsMetricsAndServersConfig() throws Exception {
        PublicidadeConfig config = readConfig(mServer.baseUrl() + "/legacy/configs.xml");

        assertTrue(config.comscoreEnabled);
        assertEquals("1234567", config.customerC2);
        assertFalse(config.omnitureEnabled);
        assertEquals(5, config.splashTime);
        assertEquals("<div>{splashWrapper}</div>", config.splashTemplate);
        // fewer than one try is one try
        assertEquals(1, config.numberOfRequestsRetries);
        assertEquals(150, config.intervalBetweenRequestsRetries);
        assertEquals(1, config.publicidade.size());
        assertTrue(config.publicidade.get(0).url.startsWith(mServer.baseUrl() + "/legacy/splash.html?tile="));
        assertEquals(mServer.baseUrl() + "/legacy/push?t=[token]", config.push_server);
        assertEquals("http://app.portal.example/", config.webviewsMap.get("Referer").get("portal.example"));
        assertSame(config, UolApplication.getInstance().getPublicidadeConfig());
    }
}
