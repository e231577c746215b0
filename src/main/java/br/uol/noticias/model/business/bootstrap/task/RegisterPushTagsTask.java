/*
 * When push is enabled in PushManager's bean, subscribes to push messages, adds the app's tag list
 * on first execution, and requests push registration. The task reports success immediately in
 * every case, so registration outcomes arrive later. They are only logged and never change the
 * task's result.
 */
package br.uol.noticias.model.business.bootstrap.task;

import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.push.model.bean.PushManagerMessage;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;

import com.squareup.otto.Subscribe;

/**
 * Task para registrar a lista de etiquetas de push após atualizar versão
 * do app.
 */
public class RegisterPushTagsTask extends BootstrapTask {

    public static final String LOG_TAG = RegisterPushTagsTask.class.getSimpleName();

    /*
     * Construtor.
     */
    public RegisterPushTagsTask() {
        super(RegisterPushTagsTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean isAsyncTask) {
        if (PushManager.getInstance().getPushBean().isEnabled()) {
            PushManager.getInstance().register(this);
            Context context = UOLSingleton.getInstance().getApplicationContext();

            // Tags are added only on the first execution. On later runs this is skipped and
            // registerPush is called without adding tags here.
            if (UOLSingleton.getInstance().isFirstExecution()) {
                UOLNoticiasNotificationBO pushBo = new UOLNoticiasNotificationBO();

                PushManager.getInstance().addTagsForSubscription(context, pushBo.getPushTags());
            }


            // This is reached only when push is enabled. With push disabled, no subscription is
            // made and onPushManagerMessageReceived is never invoked.
            PushManager.getInstance().registerPush(true, context);
        }

        // Reached whether or not push is enabled, and before any registration result is known.
        this.finishedWithSuccess();
    }

    @Override
    public void onCanceled(ExecutionChain chain) {
        PushManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onPushManagerMessageReceived(PushManagerMessage pushMessage) {
        // The subscription is removed before the type is checked, so only the first message of any
        // type is handled here. Types not listed in the switch are dropped without a log.
        PushManager.getInstance().unregister(this);

        switch (pushMessage.getMessageType()) {
            case FCM_REGISTRATION_FAILED:
                Log.e(LOG_TAG, "Ocorreu um erro ao registrar o dispositivo no FCM.");
                break;

            case TAGS_REGISTRATION_FAILED:
                Log.e(LOG_TAG, "Ocorreu um erro ao registrar as tags no servidor de push do UOL.");
                break;

            case PUSH_REGISTRATION_FINISHED:
                Log.d(LOG_TAG, "Tags registradas: " + PushManager.getInstance().getRegisteredTags());
                break;
        }
    }
}
