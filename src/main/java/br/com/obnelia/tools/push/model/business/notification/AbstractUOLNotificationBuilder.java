package br.com.obnelia.tools.push.model.business.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.push.controller.receiver.AbstractNotificationHandlerReceiver;
import br.com.obnelia.tools.push.model.bean.PushData;
import br.com.obnelia.tools.push.model.bean.config.PushConfigBean;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

/**
 * A notificação de push dos apps: title (the push's header, or the app's name), message, icons,
 * light, the push's image when it has one, and sound and vibration as chosen in {@link NotificationBO}
 * (below Android O; from O on the channel rules them). Tapping or dismissing it broadcasts to the
 * app's {@link AbstractNotificationHandlerReceiver} (declared in the manifest), with the push data
 * as an extra.
 */
public abstract class AbstractUOLNotificationBuilder extends NotificationBuilder {

    public static final String LOG_TAG = AbstractUOLNotificationBuilder.class.getSimpleName();
    public static final String PUSH_CONFIG_CACHE_KEY = "br.com.obnelia.tools.push.PUSH_CONFIG_CACHE";
    public static final int IMAGE_TIMEOUT_MILLIS = 10000;
    public static final int LIGHT_ON_MILLIS = 1000;
    public static final int LIGHT_OFF_MILLIS = 3000;

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Nome do extra com o {@link PushData} nos intents da notificação (o que
     * {@link AbstractNotificationHandlerReceiver} lê).
     */
    public static String getPushDataExtraName(@NonNull final Context context) {
        return context.getPackageName() + ".EXTRA.PUSH_DATA";
    }

    /**
     * Canal das notificações; it is created here, named after the app, if the app hasn't created it.
     */
    public abstract String getDefaultChannelId();

    public abstract String getAppName(@NonNull Context context);

    public abstract String getNotificationMessage(@NonNull PushData pushData, @NonNull Context context);

    public abstract int getSmallIconResId(@NonNull PushData pushData, @NonNull Context context);

    /**
     * Receiver dos toques e dispensas da notificação.
     */
    public abstract Class<? extends AbstractNotificationHandlerReceiver> getReceiverClass();

    public int getPreLollipopSmallIconResId(@NonNull final PushData pushData, @NonNull final Context context) {
        return getSmallIconResId(pushData, context);
    }

    /**
     * Ícone grande; null para nenhum.
     */
    public Bitmap getLargeIcon(@NonNull final PushData pushData, @NonNull final Context context) {
        return null;
    }

    public Bitmap getPreLollipopLargeIcon(@NonNull final PushData pushData, @NonNull final Context context) {
        return getLargeIcon(pushData, context);
    }

    /**
     * Endereço da imagem mostrada com a notificação expandida; null para nenhuma.
     */
    public String getNotificationImage(final PushData pushData) {
        return null;
    }

    /**
     * Título da notificação; null ou vazio usa o nome do app.
     */
    public String getHeader(final PushData pushData) {
        return null;
    }

    /**
     * Cor do LED; 0 para nenhuma.
     */
    public int getLightColor(@NonNull final PushData pushData, @NonNull final Context context) {
        return 0;
    }

    /**
     * Decide se o push vira notificação. By default every push does.
     */
    public boolean hasToDisplayNotification(@NonNull final PushData pushData, @NonNull final Context context) {
        return true;
    }

    @Override
    public void buildAndShowNotification(@NonNull final PushData pushData, @NonNull final Context context) {
        if (!hasToDisplayNotification(pushData, context)) {
            Log.d(LOG_TAG, "Push sem notificação: " + pushData);
            return;
        }

        final boolean preLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        final String channelId = getDefaultChannelId();
        createChannelIfMissing(context, channelId);

        final int notificationId = getNotificationId(pushData);
        final String message = getNotificationMessage(pushData, context);
        final String header = getHeader(pushData);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(preLollipop ? getPreLollipopSmallIconResId(pushData, context) : getSmallIconResId(pushData, context))
                .setLargeIcon(preLollipop ? getPreLollipopLargeIcon(pushData, context) : getLargeIcon(pushData, context))
                .setContentTitle(StringUtils.isNotBlank(header) ? header : getAppName(context))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(createBroadcast(context,
                        AbstractNotificationHandlerReceiver.getNotificationClickedIntentAction(context), pushData, notificationId))
                .setDeleteIntent(createBroadcast(context,
                        AbstractNotificationHandlerReceiver.getNotificationDismissedIntentAction(context), pushData, notificationId));

        final int lightColor = getLightColor(pushData, context);
        if (lightColor != 0) {
            builder.setLights(lightColor, LIGHT_ON_MILLIS, LIGHT_OFF_MILLIS);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            final NotificationBO notificationBO = new NotificationBO();
            int defaults = 0;
            if (notificationBO.isAlertSoundEnabled(context)) {
                defaults |= NotificationCompat.DEFAULT_SOUND;
            }
            if (notificationBO.isAlertVibrationEnabled(context)) {
                defaults |= NotificationCompat.DEFAULT_VIBRATE;
            }
            builder.setDefaults(defaults);
        }

        final Bitmap image = downloadImage(getNotificationImage(pushData));
        if (image != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    /**
     * Guarda o config do push, for a process started for a push before the config is loaded.
     */
    protected void cachePushConfigBean(final PushConfigBean pushConfigBean, @NonNull final Context context) {
        try {
            SharedPreferencesManager.writePreferenceString(context, PUSH_CONFIG_CACHE_KEY,
                    MAPPER.writeValueAsString(pushConfigBean));
        } catch (final IOException e) {
            Log.e(LOG_TAG, "Falha ao guardar o config do push", e);
        }
    }

    /**
     * O config do push que {@link #cachePushConfigBean} guardou, ou null.
     */
    protected PushConfigBean readCachedPushConfigBean(@NonNull final Context context) {
        final String json = SharedPreferencesManager.readPreferenceString(context, PUSH_CONFIG_CACHE_KEY, null);
        PushConfigBean bean = null;
        if (json != null) {
            try {
                bean = MAPPER.readValue(json, PushConfigBean.class);
            } catch (final IOException e) {
                Log.e(LOG_TAG, "Config do push guardado ilegível", e);
            }
        }
        return bean;
    }

    /**
     * One notification per message: the FCM message id picks it (a repeated message replaces its
     * notification), or the time when there is none.
     */
    private static int getNotificationId(final PushData pushData) {
        return pushData.getMessageId() != null ? pushData.getMessageId().hashCode() : (int) System.currentTimeMillis();
    }

    private PendingIntent createBroadcast(final Context context, final String action, final PushData pushData,
            final int requestCode) {
        final Intent intent = new Intent(action);
        intent.setClass(context, getReceiverClass());
        intent.putExtra(getPushDataExtraName(context), pushData);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    private void createChannelIfMissing(final Context context, final String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel(channelId) == null) {
                notificationManager.createNotificationChannel(
                        new NotificationChannel(channelId, getAppName(context), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    /**
     * Baixa a imagem do push; null without an address or when it can't be had (the notification
     * goes without it). Runs on the messaging service's thread.
     */
    private static Bitmap downloadImage(final String imageUrl) {
        Bitmap image = null;
        if (StringUtils.isNotBlank(imageUrl)) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                connection.setConnectTimeout(IMAGE_TIMEOUT_MILLIS);
                connection.setReadTimeout(IMAGE_TIMEOUT_MILLIS);
                try (InputStream input = connection.getInputStream()) {
                    image = BitmapFactory.decodeStream(input);
                }
            } catch (final IOException | RuntimeException e) {
                Log.e(LOG_TAG, "Falha ao baixar a imagem do push: " + imageUrl, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return image;
    }
}
