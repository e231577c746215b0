package br.com.obnelia.tools.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.bean.config.ServicesConfigBean;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.config.model.business.config.ServicesConfigParserHandler;
import br.com.obnelia.tools.log.model.bean.config.LogConfigBean;
import br.com.obnelia.tools.log.model.business.config.LogRemoteConfigParserHandler;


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

    private String homeService() {
        return mManager.getBean(ServicesConfigBean.class).getService("home");
    }

    @Test
    public void downloadsParsesCachesAndLoadsBackTheRemoteConfig() throws Exception {
        assertFalse(mManager.loadCachedConfig());

        assertEquals("finish", ConfigTestUtils.download(mServer.url("/config")));
        assertEquals(mServer.url("/pages/home.html"), homeService());
        assertTrue(mManager.getBean(LogConfigBean.class).isEnabled());

        // The document the app ships with points elsewhere; the cache brings the download back.
        mManager.applyConfig("{\"services\": {\"home\": \"http://127.0.0.1:8080/pages/home.html\"}}", null);
        assertTrue(mManager.loadCachedConfig());
        assertEquals(mServer.url("/pages/home.html"), homeService());
    }

    @Test
    public void keepsTheConfigItShipsWithWhenTheDownloadFails() throws Exception {
        assertEquals("error 404", ConfigTestUtils.download(mServer.url("/no-such-config")));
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
        assertEquals("error " + RemoteConfigBO.INVALID_CONFIG_ERROR, ConfigTestUtils.download(mServer.url("/location?lat=-23.55&lon=-46.63")));
    }
}
