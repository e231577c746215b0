/*
 * Starts the push system and waits for it to report back before the bootstrap chain moves on. The
 * task subscribes itself to PushManager, initializes it with the configured push id and the
 * notification channel, then records the current notification status as a custom event. It
 * completes only when a PushManagerMessage arrives: PUSH_MANAGER_INITIALIZED ends it with success,
 * and either deregistration failure ends it with error. onCanceled and those three cases remove
 * the subscription.
 */
package br.uol.noticias.model.business.bootstrap.task;

import android.util.Log;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.miner.MinerManager;
import br.com.obnelia.tools.push.model.bean.PushManagerMessage;
import br.com.obnelia.tools.push.model.bean.config.PushConfigBean;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.uol.noticias.R;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;

import com.squareup.otto.Subscribe;

import java.util.Collections;

/**
 * Classe para inicializar o sistema de push.
 */
public class InitializePushTask extends BootstrapTask {

    public static final String LOG_TAG = InitializePushTask.class.getSimpleName();

    /**
     * These three status values are the only ones sent under PUSH_STATUS_KEY; execute picks
     * exactly one per run.
     */
    public static final String PUSH_DISABLED_APP = "Desabilitado pelo APP";

    public static final String PUSH_DISABLED_SO = "Desabilitado pelo SO";

    public static final String PUSH_ENABLED = "Habilitado";

    public static final String PUSH_EVENT = "Status do push";

    public static final String PUSH_STATUS_KEY = "push-status";

    public InitializePushTask() {
        super(InitializePushTask.class.getSimpleName(), true);
    }

    /**
     * Falls back to "60" when the config bean has a null or empty id, or when the lookup throws,
     * because every exception is swallowed; initialize therefore always gets a non-null id.
     */
    private String getAppPushId() {
        String pushId = "60"; // valor padrão

        try {
            PushConfigBean pushBean = UOLConfigManager.getInstance().getBean(PushConfigBean.class);

            if (pushBean.getPushId() != null && !pushBean.getPushId().isEmpty()) {
                pushId = pushBean.getPushId();
            }
        } catch (Exception e) {
            // esse erro não será retornado
        }

        return pushId;
    }

    @Override
    public void execute(ExecutionChain chain, boolean isAsyncTask) {
        // Subscribing before initialize lets a message posted while initialize is still running
        // reach onPushManagerMessageReceived.
        PushManager.getInstance().register(this);
        PushManager.getInstance().initialize(this.getAppPushId(), "2",
                UOLSingleton.getInstance().getApplicationContext(), "push-channel-uol-noticias",
                UOLSingleton.getInstance().getApplicationContext()
                        .getString(R.string.notification_channel_name));

        String tracker = "";
        UOLNoticiasNotificationBO uolNoticiasNotificationBO = new UOLNoticiasNotificationBO();

        // The OS check wins: with notifications off in Android and the option set to NO_NEWS, the
        // status is "Desabilitado pelo SO", not the app value.
        if (!uolNoticiasNotificationBO.areNotificationsEnabledOnAndroid()) {
            tracker = PUSH_DISABLED_SO;
        } else if (uolNoticiasNotificationBO.getNotificationOption()
                == UOLNoticiasNotificationBO.NotificationOptions.NO_NEWS) {
            tracker = PUSH_DISABLED_APP;
        } else {
            tracker = PUSH_ENABLED;
        }

        // The same one-entry map, for example push-status to "Habilitado", goes to both UOLLog and
        // MinerManager.
        UOLLog.customEvent(PUSH_EVENT, Collections.singletonMap(PUSH_STATUS_KEY, tracker));
        MinerManager.send(PUSH_EVENT, Collections.singletonMap(PUSH_STATUS_KEY, tracker));
    }

    @Override
    public void onCanceled(ExecutionChain chain) {
        PushManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onPushManagerMessageReceived(PushManagerMessage pushMessage) {
        switch (pushMessage.getMessageType()) {
            case PUSH_MANAGER_INITIALIZED:
                PushManager.getInstance().unregister(this);
                finishedWithSuccess();
                break;
            case FCM_DEREGISTRATION_FAILED:
                Log.e(LOG_TAG, "Ocorreu um erro ao desregistrar o dispositivo no FCM.");
                PushManager.getInstance().unregister(this);
                finishedWithError();
                break;
            case TAGS_DEREGISTRATION_FAILED:
                Log.e(LOG_TAG, "Ocorreu um erro ao desregistrar as tags de push do servidor do UOL.");
                PushManager.getInstance().unregister(this);
                finishedWithError();
                break;

            // Any other message type is only logged; the task stays subscribed and unfinished
            // until one of the handled types arrives.
            default:
                Log.d(LOG_TAG, "Tipo de mensagem não esperada: " + pushMessage.getMessageType());
        }
    }

}
