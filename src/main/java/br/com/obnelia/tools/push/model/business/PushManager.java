package br.com.obnelia.tools.push.model.business;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLBodyRequest;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.push.controller.FCMUnregisterTask;
import br.com.obnelia.tools.push.model.bean.PushManagerMessage;
import br.com.obnelia.tools.push.model.bean.PushManagerMessage.MessageType;
import br.com.obnelia.tools.push.model.bean.config.PushConfigBean;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;

/**
 * Registro do dispositivo no serviço de push do app: the FCM token and the tags the user subscribed
 * to are posted, as one JSON document, to the registration service the "push" section of the
 * config names:
 *
 * {"app-id": "60", "platform": "2", "token": "...", "tags": ["noticias-urgentes", ...]}
 *
 * An empty tag list cancels the registration. How each step ends reaches the listeners registered
 * on the manager's bus as a {@link PushManagerMessage}. The token, the subscribed tags and what was
 * last registered are kept in the app's private preferences, so a process started for a push knows
 * them.
 */
public final class PushManager extends AbstractManager {

    public static final String LOG_TAG = PushManager.class.getSimpleName();
    public static final String REQUEST_TAG = LOG_TAG;
    public static final String PREFERENCES_NAME = "br.com.obnelia.tools.push.PushManager";
    public static final String DEVICE_TOKEN_KEY = "device-token";
    public static final String REGISTERED_TOKEN_KEY = "registered-token";
    public static final String SUBSCRIBED_TAGS_KEY = "subscribed-tags";
    public static final String REGISTERED_TAGS_KEY = "registered-tags";
    public static final String REGISTRATION_CONTENT_TYPE = "application/json";

    static PushManager sInstance;

    private final ObjectMapper mMapper = new ObjectMapper();
    private final List<PushTokenRefreshListener> mListeners = new CopyOnWriteArrayList<>();
    private Context mContext;
    private boolean mInitialized;
    private String mAppPushId;
    private String mPlatform;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * Prepara o push: keeps the ids sent with each registration and creates the notification
     * channel (Android O on). With push enabled in the config, or nothing registered, listeners get
     * PUSH_MANAGER_INITIALIZED at once; with push disabled, an earlier registration is cancelled
     * first (the FCM token deleted, then the service told) and the result comes as a message.
     *
     * @param appPushId   id do app no serviço de push.
     * @param platform    código da plataforma no serviço de push.
     * @param context     contexto.
     * @param channelId   id do canal das notificações de push.
     * @param channelName nome do canal, que o usuário vê nas configurações do aparelho.
     */
    public void initialize(final String appPushId, final String platform, @NonNull final Context context,
            final String channelId, final String channelName) {
        final boolean unregister;
        synchronized (this) {
            attach(context);
            mAppPushId = appPushId;
            mPlatform = platform;
            createNotificationChannel(channelId, channelName);
            mInitialized = true;
            unregister = !getPushBean().isEnabled() && getRegisteredToken() != null;
        }

        if (unregister) {
            unregisterPush();
        } else {
            sendMessage(new PushManagerMessage(MessageType.PUSH_MANAGER_INITIALIZED));
        }
    }

    public synchronized boolean isInitialized() {
        return mInitialized;
    }

    /**
     * O bloco "push" do config; without it, a bean with push disabled.
     */
    @NonNull
    public PushConfigBean getPushBean() {
        final PushConfigBean bean = UOLConfigManager.getInstance().getBean(PushConfigBean.class);
        return bean != null ? bean : new PushConfigBean();
    }

    /**
     * Registra o token do dispositivo e as tags assinadas no serviço de push. Without a token yet,
     * it is asked of Firebase first (FCM_REGISTRATION_FAILED if it can't be had). Unless forced,
     * nothing is posted when this token and these tags are what the service already has. Ends with
     * PUSH_REGISTRATION_FINISHED or TAGS_REGISTRATION_FAILED; with push disabled in the config,
     * nothing is done.
     *
     * @param force   registra mesmo que nada tenha mudado.
     * @param context contexto.
     */
    public void registerPush(final boolean force, @NonNull final Context context) {
        attach(context);
        if (!getPushBean().isEnabled()) {
            Log.d(LOG_TAG, "Push desabilitado no config: o dispositivo não é registrado.");
            return;
        }

        final String token = getCurrentDeviceToken();
        if (token != null) {
            registerDevice(token, force);
        } else {
            requestToken(force);
        }
    }

    /**
     * Acrescenta tags às assinadas (blank ones and repeats are left out). They reach the service
     * with the next {@link #registerPush(boolean, Context)}.
     */
    public synchronized void addTagsForSubscription(@NonNull final Context context, final List<String> tags) {
        attach(context);
        final Set<String> subscribed = new LinkedHashSet<>(getSubscribedTags());
        if (tags != null) {
            for (final String tag : tags) {
                if (StringUtils.isNotBlank(tag)) {
                    subscribed.add(tag);
                }
            }
        }
        writeTags(SUBSCRIBED_TAGS_KEY, new ArrayList<>(subscribed));
    }

    /**
     * Retira tags das assinadas; the service hears of it with the next registration.
     */
    public synchronized void removeTagsFromSubscription(@NonNull final Context context, final List<String> tags) {
        attach(context);
        final List<String> subscribed = getSubscribedTags();
        if (tags != null) {
            subscribed.removeAll(tags);
        }
        writeTags(SUBSCRIBED_TAGS_KEY, subscribed);
    }

    /**
     * As tags assinadas, registradas ou ainda não.
     */
    public synchronized List<String> getSubscribedTags() {
        return readTags(SUBSCRIBED_TAGS_KEY);
    }

    /**
     * As tags que o serviço de push tem para este dispositivo.
     */
    public synchronized List<String> getRegisteredTags() {
        return readTags(REGISTERED_TAGS_KEY);
    }

    /**
     * O token do FCM deste dispositivo, ou null enquanto não há.
     */
    public synchronized String getCurrentDeviceToken() {
        final SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getString(DEVICE_TOKEN_KEY, null) : null;
    }

    /**
     * O token em Base64 próprio para URLs (sem quebras nem "="), the form the app's web forms take
     * it in. It is an encoding, not a cipher: the token reads back from it.
     */
    public String getCurrentDeviceTokenEncripted() {
        final String token = getCurrentDeviceToken();
        return token != null ? Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) : null;
    }

    /**
     * Guarda um token novo do FCM (the messaging service's onNewToken); the next registration
     * takes it.
     */
    public synchronized void saveDeviceToken(@NonNull final Context context, final String token) {
        attach(context);
        getPreferences().edit().putString(DEVICE_TOKEN_KEY, token).apply();
    }

    /**
     * Os ouvintes de um token novo, que o serviço de mensagens avisa depois de registrar o
     * dispositivo de novo.
     */
    public List<PushTokenRefreshListener> getListeners() {
        return mListeners;
    }

    public void addPushTokenRefreshListener(final PushTokenRefreshListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removePushTokenRefreshListener(final PushTokenRefreshListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void cancelRequest() {
        UOLComm.getInstance().cancelRequests(REQUEST_TAG);
    }

    private synchronized void attach(final Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
    }

    private synchronized SharedPreferences getPreferences() {
        return mContext != null ? mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE) : null;
    }

    private synchronized String getRegisteredToken() {
        final SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getString(REGISTERED_TOKEN_KEY, null) : null;
    }

    private List<String> readTags(final String key) {
        final SharedPreferences preferences = getPreferences();
        final String json = preferences != null ? preferences.getString(key, null) : null;
        List<String> tags = null;
        if (json != null) {
            try {
                tags = mMapper.readValue(json, new TypeReference<List<String>>() { });
            } catch (final IOException e) {
                Log.e(LOG_TAG, "Tags de push ilegíveis em " + key, e);
            }
        }
        return tags != null ? tags : new ArrayList<String>();
    }

    private void writeTags(final String key, final List<String> tags) {
        try {
            getPreferences().edit().putString(key, mMapper.writeValueAsString(tags)).apply();
        } catch (final IOException e) {
            Log.e(LOG_TAG, "Falha ao guardar as tags de push", e);
        }
    }

    private synchronized void saveRegistration(final String token, final List<String> tags) {
        getPreferences().edit().putString(REGISTERED_TOKEN_KEY, token).apply();
        writeTags(REGISTERED_TAGS_KEY, tags);
    }

    private synchronized void clearRegistration() {
        getPreferences().edit().remove(REGISTERED_TOKEN_KEY).remove(REGISTERED_TAGS_KEY).remove(DEVICE_TOKEN_KEY).apply();
    }

    private void createNotificationChannel(final String channelId, final String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null) {
            final NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Without a Firebase app (no Firebase config in the build) there is no token to ask for.
     */
    private void requestToken(final boolean force) {
        if (FirebaseApp.getApps(mContext).isEmpty()) {
            Log.e(LOG_TAG, "Firebase não configurado: não há token do FCM para registrar.");
            sendMessage(new PushManagerMessage(MessageType.FCM_REGISTRATION_FAILED));
            return;
        }

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(final InstanceIdResult result) {
                        saveDeviceToken(mContext, result.getToken());
                        registerDevice(result.getToken(), force);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull final Exception e) {
                        Log.e(LOG_TAG, "Falha ao obter o token do FCM.", e);
                        sendMessage(new PushManagerMessage(MessageType.FCM_REGISTRATION_FAILED));
                    }
                });
    }

    private void registerDevice(final String token, final boolean force) {
        final List<String> tags = getSubscribedTags();
        if (!force && token.equals(getRegisteredToken()) && tags.equals(getRegisteredTags())) {
            sendMessage(new PushManagerMessage(MessageType.PUSH_REGISTRATION_FINISHED));
        } else {
            postRegistration(token, tags, false);
        }
    }

    /**
     * Cancela o registro: the FCM token is deleted (when there is a Firebase app), then the service
     * gets the token with no tags.
     */
    private void unregisterPush() {
        final String token = getRegisteredToken();
        if (FirebaseApp.getApps(mContext).isEmpty()) {
            postRegistration(token, Collections.<String>emptyList(), true);
            return;
        }

        new FCMUnregisterTask(mContext) {
            @Override
            public void onPostExecute(final Boolean deleted) {
                if (Boolean.TRUE.equals(deleted)) {
                    postRegistration(token, Collections.<String>emptyList(), true);
                } else {
                    sendMessage(new PushManagerMessage(MessageType.FCM_DEREGISTRATION_FAILED));
                }
            }
        }.executeAsyncTask();
    }

    private void postRegistration(final String token, final List<String> tags, final boolean unregistering) {
        final MessageType failure = unregistering ? MessageType.TAGS_DEREGISTRATION_FAILED : MessageType.TAGS_REGISTRATION_FAILED;
        final String url = getPushBean().getRegistrationUrl();
        if (StringUtils.isBlank(url)) {
            Log.e(LOG_TAG, "O config não tem o endereço do serviço de push (push.registration-url).");
            sendMessage(new PushManagerMessage(failure));
            return;
        }

        final ObjectNode document = mMapper.createObjectNode();
        document.put("app-id", mAppPushId);
        document.put("platform", mPlatform);
        document.put("token", token);
        final ArrayNode tagsNode = document.putArray("tags");
        for (final String tag : tags) {
            tagsNode.add(tag);
        }

        final UOLBodyRequest body = new UOLBodyRequest();
        body.setValue(document.toString());
        body.setContentTypeBody(REGISTRATION_CONTENT_TYPE);
        final UOLCommRequest request = new UOLCommRequest(RequestMethod.POST, url, null);
        request.setBodyRequest(body);
        request.setRequestTag(REQUEST_TAG);

        UOLComm.getInstance().makeObjectRequest(request, new UOLCommRequestListener<String>() {
            @Override
            public String doBackgroundProcessing(final int statusCode, final String response, final List<Cookie> responseCookies,
                    final Map<String, String> responseHeaders, final String currentCache) {
                return response;
            }

            @Override
            public String getCacheData() {
                return null;
            }

            @Override
            public void onSuccess(final String response, final List<Cookie> responseCookies, final Map<String, String> responseHeaders) {
                if (unregistering) {
                    clearRegistration();
                    sendMessage(new PushManagerMessage(MessageType.PUSH_MANAGER_INITIALIZED));
                } else {
                    saveRegistration(token, tags);
                    sendMessage(new PushManagerMessage(MessageType.PUSH_REGISTRATION_FINISHED));
                }
            }

            @Override
            public void onError(final int statusCode, final UOLCommRequestException exception) {
                Log.e(LOG_TAG, "O serviço de push respondeu " + statusCode, exception);
                sendMessage(new PushManagerMessage(failure));
            }

            @Override
            public void onTimeout() {
                Log.e(LOG_TAG, "O serviço de push não respondeu a tempo.");
                sendMessage(new PushManagerMessage(failure));
            }
        }, true);
    }
}
