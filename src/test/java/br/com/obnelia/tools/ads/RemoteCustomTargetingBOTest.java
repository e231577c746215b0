package br.com.obnelia.tools.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import br.com.obnelia.tools.ads.model.business.config.AdsRemoteConfigParserHandler;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.config.ConfigTestUtils;
import br.com.obnelia.tools.config.model.business.CacheBO;
import br.com.obnelia.tools.request.UOLRequestSingleton;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteCustomTargetingBOTest {

    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        UOLComm.sInstance = null;
        UOLRequestSingleton.getInstance().initialize(RuntimeEnvironment.getApplication());
        ConfigTestUtils.load("{\"ads\": {\"enabled\": true, \"remote-custom-targeting\": {\"url\": \"" + mServer.baseUrl()
                + "/ads/custom-targeting?app=${app-name}&version=${app-version}&adv-id=${adv-id}\", \"app-name\": \"noticias\", "
                + "\"cache-expiration-interval\": 3600}}}", new AdsRemoteConfigParserHandler());
        AdsSingleton.sInstance = null;
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private Map<String, String> initAds() {
        AdsSingleton.getInstance().initAds(RuntimeEnvironment.getApplication(), "1.0", "adv-1");
        final long deadline = System.currentTimeMillis() + 10000;
        while (AdsSingleton.getInstance().getRemoteCustomTargeting().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return AdsSingleton.getInstance().getRemoteCustomTargeting();
    }

    @Test
    public void fetchesWhenTheCacheExpiredAndUsesTheCacheOtherwise() {
        final Application context = RuntimeEnvironment.getApplication();

        assertEquals("noticias", initAds().get("segmento"));
        assertEquals("app=noticias&version=1.0&adv-id=adv-1",
                mServer.requests("GET", "/ads/custom-targeting").get(0).query);

        // a fresh cache is used as it is, with no request
        new CacheBO<Map<String, String>>(3600, "RemoteCustomTargeting.bin")
                .saveCache(new HashMap<>(Collections.singletonMap("segmento", "em-cache")), context);
        AdsSingleton.sInstance = null;

        assertEquals(Collections.singletonMap("segmento", "em-cache"), initAds());
        assertEquals(1, mServer.requests("GET", "/ads/custom-targeting").size());
    }
}
