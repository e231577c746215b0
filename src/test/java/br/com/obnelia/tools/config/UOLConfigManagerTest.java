package br.com.obnelia.tools.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.bean.config.ServicesConfigBean;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.config.model.business.config.ServicesConfigParserHandler;
import br.com.obnelia.tools.log.model.bean.config.LogConfigBean;
import br.com.obnelia.tools.log.model.business.config.LogRemoteConfigParserHandler;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class UOLConfigManagerTest {

    private ContentServer mServer;
    private UOLConfigManager mManager;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        UOLComm.sInstance = null;
        UOLComm.getInstance().initialize(RuntimeEnvironment.getApplication());
        UOLConfigManager.sInstance = null;
        mManager = UOLConfigManager.getInstance();
        mManager.initUOLConfig(RuntimeEnvironment.getApplication(), null);
        mManager.registerConfigHandler(new ServicesConfigParserHandler());
        mManager.registerConfigHandler(new LogRemoteConfigParserHandler());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private String processConfig() throws ConfigException {
        final AtomicReference<String> outcome = new AtomicReference<>();
        mManager.processConfig("remote.config.applier", false, new UOLConfigManager.FinishLoadRemoteConfigListener() {
            @Override
            public void onFinish() {
                outcome.set("finish");
            }

            @Override
            public void onTimeout() {
                outcome.set("timeout");
            }

            @Override
            public void onError(int errorType, UOLCommRequestException e) {
                outcome.set("error " + errorType);
            }
        });
        final long deadline = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return outcome.get();
    }

    private String homeService() {
        return mManager.getBean(ServicesConfigBean.class).getService("home");
    }

    @Test
    public void downloadsParsesCachesAndLoadsBackTheRemoteConfig() throws Exception {
        new RemoteConfigBO().saveRemoteConfigUrl(mServer.url("/config"));
        assertFalse(mManager.loadCachedConfig());

        assertEquals("finish", processConfig());
        assertEquals(mServer.url("/pages/home.html"), homeService());
        assertTrue(mManager.getBean(LogConfigBean.class).isEnabled());

        // The document the app ships with points elsewhere; the cache brings the download back.
        mManager.applyConfig("{\"services\": {\"home\": \"http://127.0.0.1:8080/pages/home.html\"}}", null);
        assertTrue(mManager.loadCachedConfig());
        assertEquals(mServer.url("/pages/home.html"), homeService());
    }

    @Test
    public void keepsTheConfigItShipsWithWhenTheDownloadFails() throws Exception {
        new RemoteConfigBO().saveRemoteConfigUrl(mServer.url("/no-such-config"));

        assertEquals("error 404", processConfig());
        assertEquals("http://127.0.0.1:8080/pages/home.html", homeService());
        assertFalse(mManager.loadCachedConfig());
    }

    @Test
    public void rejectsADocumentItsHandlersCantRead() {
        for (String document : new String[] {"not json", "[]", "{\"log\": {\"enabled\": [1]}}"}) {
            try {
                mManager.applyConfig(document, null);
                fail(document);
            } catch (ConfigException expected) {
                // The error DownloadRemoteConfigTask turns into its dialog
            }
        }
    }

    @Test
    public void aRemoteDocumentOutsideTheApplierIsAnError() throws Exception {
        new RemoteConfigBO().saveRemoteConfigUrl(mServer.url("/location"));

        assertEquals("error " + RemoteConfigBO.INVALID_CONFIG_ERROR, processConfig());
    }
}
