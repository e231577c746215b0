package br.com.obnelia.tools.push.model.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.push.controller.service.BaseFirebaseMessagingService;
import br.com.obnelia.tools.push.model.bean.PushManagerMessage;
import br.com.obnelia.tools.push.model.bean.PushManagerMessage.MessageType;
import br.com.obnelia.tools.push.model.business.config.PushRemoteConfigParserHandler;
import br.com.obnelia.tools.push.model.business.data.AbstractUOLPushDataHandler;
import br.com.obnelia.tools.push.model.business.notification.NotificationBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    public static class TokenService extends BaseFirebaseMessagingService<AbstractUOLPushDataHandler, NotificationBuilder> {
        public TokenService() {
            super("TokenService", AbstractUOLPushDataHandler.class, NotificationBuilder.class);
        }
    }

    public static class Listener {
        public final List<MessageType> mReceived = new ArrayList<>();

        @Subscribe
        public void onPushManagerMessageReceived(final PushManagerMessage message) {
            mReceived.add(message.getMessageType());
        }
    }

    private ContentServer mServer;
    private Application mApplication;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start(0);
        mApplication = RuntimeEnvironment.getApplication();
        UOLComm.sInstance = null;
        UOLComm.getInstance().initialize(mApplication);
        PushManager.sInstance = null;
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void idleUntil(final BooleanSupplier condition) {
        final long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * The served config, which names the content server as the push registration service.
     */
    private void loadServedConfig() throws Exception {
        final AtomicBoolean finished = new AtomicBoolean();
        UOLConfigManager.getInstance().initUOLConfig(mApplication, null);
        UOLConfigManager.getInstance().registerConfigHandler(new PushRemoteConfigParserHandler());
        new RemoteConfigBO().saveRemoteConfigUrl(mServer.url("/config"));
        UOLConfigManager.getInstance().processConfig("remote.config.applier", false, new UOLConfigManager.FinishLoadRemoteConfigListener() {
            @Override
            public void onFinish() {
                finished.set(true);
            }

            @Override
            public void onTimeout() {
                throw new AssertionError("config timeout");
            }

            @Override
            public void onError(final int errorType, final UOLCommRequestException e) {
                throw new AssertionError("config error " + errorType, e);
            }
        });
        idleUntil(finished::get);
        assertEquals(mServer.url("/push/register"), PushManager.getInstance().getPushBean().getRegistrationUrl());
    }

    @Test
    public void aTokenRefreshRegistersTheDeviceAndItsTagsWithThePushService() throws Exception {
        loadServedConfig();
        final PushManager manager = PushManager.getInstance();
        final Listener listener = new Listener();
        manager.register(listener);
        manager.initialize("60", "2", mApplication, "push-channel-uol-noticias", "Notícias");
        manager.addTagsForSubscription(mApplication, Arrays.asList("noticias-urgentes", "newsletter-tv"));

        // What UOLFirebaseMessagingService.onNewToken does once PushManager is initialized
        Robolectric.setupService(TokenService.class).onNewToken("token-1");
        manager.registerPush(false, mApplication);
        idleUntil(() -> listener.mReceived.contains(MessageType.PUSH_REGISTRATION_FINISHED));

        assertEquals(Arrays.asList(MessageType.PUSH_MANAGER_INITIALIZED, MessageType.PUSH_REGISTRATION_FINISHED),
                listener.mReceived);
        final List<ContentServer.Request> posts = mServer.requests("POST", "/push/register");
        assertEquals(1, posts.size());
        final JsonNode registration = new ObjectMapper().readTree(posts.get(0).body);
        assertEquals("token-1", registration.get("token").asText());
        assertEquals("60", registration.get("app-id").asText());
        assertEquals("[\"noticias-urgentes\",\"newsletter-tv\"]", registration.get("tags").toString());
        assertEquals(Arrays.asList("noticias-urgentes", "newsletter-tv"), manager.getRegisteredTags());
        assertEquals("token-1", manager.getCurrentDeviceToken());
    }
}
