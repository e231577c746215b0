package br.com.obnelia.tools.push.model.business.notification;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.push.model.bean.PushData;

/**
 * Monta e mostra a notificação de um push. The messaging service creates one per message by
 * reflection, so subclasses need a constructor without parameters.
 */
public abstract class NotificationBuilder {

    /**
     * Called on the thread that delivered the message (not the main thread), so it may block.
     *
     * @param pushData o push, como o data handler o leu.
     * @param context  contexto da aplicação.
     */
    public abstract void buildAndShowNotification(@NonNull PushData pushData, @NonNull Context context);
}
