package br.com.obnelia.tools.push.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.parser.JacksonParser;
import br.com.obnelia.tools.parser.exception.UOLParseException;
import br.com.obnelia.tools.push.controller.receiver.AbstractNotificationHandlerReceiver;
import br.com.obnelia.tools.push.model.bean.PushData;
import br.com.obnelia.tools.push.model.business.data.AbstractUOLPushDataHandler;
import br.com.obnelia.tools.push.model.business.notification.AbstractUOLNotificationBuilder;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;
import br.uol.noticias.R;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push path of the library, with the app's part played as UOLFirebaseMessagingService, UOLNoticiasPushDataHandler,
 * UOLNoticiasNotificationBuilder and UOLNoticiasNotificationHandlerReceiver play it (those wait for UOLApplication).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFirebaseMessagingServiceTest {

    public static class NewsPushData extends PushData<HashMap<String, String>> {
        public String mTitle;

        public String getTitle() {
            return mTitle;
        }

        @JsonSetter("v2-title")
        public void setTitle(final String title) {
            mTitle = title;
        }
    }

    public static class NewsPushDataHandler extends AbstractUOLPushDataHandler {
        @Override
        public PushData handleAppPushData(final String json) {
            try {
                return json != null ? JacksonParser.parseAndValidateJson(json, "push.data.applier", NewsPushData.class) : null;
            } catch (final UOLParseException e) {
                return null;
            }
        }
    }

    public static class NewsNotificationBuilder extends AbstractUOLNotificationBuilder {
        @Override
        public String getDefaultChannelId() {
            return "push-channel-uol-noticias";
        }

        @Override
        public String getAppName(@NonNull final Context context) {
            return context.getString(R.string.app_name);
        }

        @Override
        public String getNotificationMessage(@NonNull final PushData pushData, @NonNull final Context context) {
            return ((NewsPushData) pushData).getTitle();
        }

        @Override
        public int getSmallIconResId(@NonNull final PushData pushData, @NonNull final Context context) {
            return R.mipmap.ic_notification_status_bar;
        }

        @Override
        public Class<? extends AbstractNotificationHandlerReceiver> getReceiverClass() {
            return TapReceiver.class;
        }
    }

    public static class TapReceiver extends AbstractNotificationHandlerReceiver {
        public PushData mClicked;

        @Override
        public boolean isApplicationOnBackground() {
            return true;
        }

        @Override
        public void onNotificationClickedOnBackground(final PushData data, final Context context) {
            mClicked = data;
        }
    }

    public static class NewsMessagingService extends BaseFirebaseMessagingService<NewsPushDataHandler, NewsNotificationBuilder> {
        public NewsMessagingService() {
            super("NewsMessagingService", NewsPushDataHandler.class, NewsNotificationBuilder.class);
        }
    }

    @Test
    public void aDataMessageBecomesANotificationWhoseTapReachesTheReceiverWithThePushData() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        UOLSchemaApplier.getInstance().initialize(application);
        final TapReceiver receiver = new TapReceiver();
        AbstractNotificationHandlerReceiver.register(receiver, application);

        Robolectric.setupService(NewsMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("60@fcm.googleapis.com")
                        .setMessageId("message-1")
                        .addData("v2-title", "Frente fria chega a São Paulo")
                        .addData("v2-type", "news")
                        .build());

        final List<Notification> notifications =
                shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        final Notification notification = notifications.get(0);
        assertEquals("Frente fria chega a São Paulo", notification.extras.getString(Notification.EXTRA_TEXT));

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        final NewsPushData clicked = (NewsPushData) receiver.mClicked;
        assertNotNull(clicked);
        assertEquals("Frente fria chega a São Paulo", clicked.getTitle());
        assertEquals("message-1", clicked.getMessageId());
        assertEquals("news", clicked.getExtras().get("v2-type"));
    }
}
