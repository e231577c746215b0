package br.com.obnelia.tools.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.config.ConfigTestUtils;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.tutorial.model.business.config.TutorialRemoteConfigParserHandler;
import br.com.obnelia.tools.tutorial.model.persistence.DefaultPersistence;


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
        assertEquals("finish", ConfigTestUtils.download(mServer.url("/config")));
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
