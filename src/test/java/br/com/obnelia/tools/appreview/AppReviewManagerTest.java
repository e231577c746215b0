package br.com.obnelia.tools.appreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import br.com.obnelia.tools.appreview.model.business.config.AppReviewRemoteConfigParserHandler;
import br.com.obnelia.tools.appreview.utils.UtilsIntent;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.config.ConfigTestUtils;
import br.com.obnelia.tools.config.UOLConfigManager;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AppReviewManagerTest {

    private ContentServer mServer;
    private Application mApplication;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        mApplication = RuntimeEnvironment.getApplication();
        UOLComm.sInstance = null;
        UOLComm.getInstance().initialize(mApplication);
        UOLConfigManager.getInstance().initUOLConfig(mApplication, null);
        UOLConfigManager.getInstance().registerConfigHandler(new AppReviewRemoteConfigParserHandler());
        AppReviewManager.sInstance = null;
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The served config: "app-review": { "enabled": true, "min-launches": 5, "min-days": 3, "prompt-delay": 5 }.
     */
    private void loadServedConfig() throws Exception {
        assertEquals("finish", ConfigTestUtils.download(mServer.url("/config")));
    }

    private void launch() {
        AppReviewManager.getInstance().initialize(mApplication);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private void startedDaysAgo(final int days) {
        mApplication.getSharedPreferences(AppReviewManager.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putLong(AppReviewManager.KEY_FIRST_LAUNCH, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))
                .commit();
    }

    private int prompts() {
        int prompts = 0;
        for (Intent intent : shadowOf(mApplication).getBroadcastIntents()) {
            if (UtilsIntent.getIntentReview(mApplication.getPackageName()).equals(intent.getAction())) {
                prompts++;
            }
        }
        return prompts;
    }

    @Test
    public void thePromptIsDueAfterTheConfiguredLaunchesAndDaysUntilTheUserAnswers() throws Exception {
        loadServedConfig();
        final AppReviewManager manager = AppReviewManager.getInstance();

        // Five launches on the same day: not yet.
        for (int i = 0; i < 5; i++) {
            launch();
        }
        assertFalse(manager.isReviewDue());
        assertEquals(0, prompts());

        // Three days after the first launch, the fifth launch is enough: asked once, 5 s after it.
        startedDaysAgo(3);
        launch();
        assertTrue(manager.isReviewDue());
        assertEquals(1, prompts());

        // "Later" counts from zero again: four more launches, three more days, aren't enough.
        manager.remindLater();
        startedDaysAgo(3);
        for (int i = 0; i < 4; i++) {
            launch();
        }
        assertEquals(1, prompts());
        launch();
        assertEquals(2, prompts());

        // Declining ends the prompts.
        manager.decline();
        launch();
        assertFalse(manager.isReviewDue());
        assertEquals(2, prompts());
    }
}
