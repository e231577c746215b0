package br.com.obnelia.tools.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.tutorial.model.business.config.TutorialRemoteConfigParserHandler;
import br.com.obnelia.tools.tutorial.model.persistence.DefaultPersistence;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class TutorialManagerTest {

    private ContentServer mServer;
    private Application mApplication;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        mApplication = RuntimeEnvironment.getApplication();
        UOLComm.sInstance = null;
        UOLComm.getInstance().initialize(mApplication);
        UOLConfigManager.getInstance().initUOLConfig(mApplication, null);
        UOLConfigManager.getInstance().registerConfigHandler(new TutorialRemoteConfigParserHandler());
        shadowOf(mApplication.getPackageManager())
                .getInternalMutablePackageInfo(mApplication.getPackageName()).versionName = "4.0.0";
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The served config: "tutorial": { "should-show-tutorial-update": false,
     * "first-tutorial-has-been-seen-key": "br.uol.noticias.tutorial.FIRST_TUTORIAL_SEEN" }.
     */
    private void loadServedConfig() throws Exception {
        new RemoteConfigBO().saveRemoteConfigUrl(mServer.url("/config"));
        final AtomicReference<String> outcome = new AtomicReference<>();
        UOLConfigManager.getInstance().processConfig("remote.config.applier", false,
                new UOLConfigManager.FinishLoadRemoteConfigListener() {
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
        assertEquals("finish", outcome.get());
    }

    @Test
    public void theTutorialShowsUntilItIsSeen() throws Exception {
        loadServedConfig();

        TutorialManager.init(mApplication);
        assertFalse(TutorialManager.firstTutorialShown());
        assertTrue(TutorialManager.needToShow());

        TutorialManager.setTutorialCompleted();
        assertTrue(TutorialManager.firstTutorialShown());
        assertFalse(TutorialManager.needToShow());

        // The next launch, and the next version (no update tutorial in the config), don't show it.
        shadowOf(mApplication.getPackageManager())
                .getInternalMutablePackageInfo(mApplication.getPackageName()).versionName = "4.1.0";
        TutorialManager.init(mApplication);
        assertFalse(TutorialManager.needToShow());

        // Seen under the config's key (an earlier version of the app): not shown.
        mApplication.getSharedPreferences(DefaultPersistence.DEFAULT_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().clear().commit();
        SharedPreferencesManager.writePreferenceBoolean(mApplication, "br.uol.noticias.tutorial.FIRST_TUTORIAL_SEEN", true);
        TutorialManager.init(mApplication);
        assertFalse(TutorialManager.needToShow());
    }
}
