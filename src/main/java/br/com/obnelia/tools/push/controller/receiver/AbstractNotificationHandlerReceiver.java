package br.com.obnelia.tools.push.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.push.model.bean.PushData;

/**
 * Receiver responsável por lidar com eventos de notificação clique/dismiss.
 */
public abstract class AbstractNotificationHandlerReceiver extends BroadcastReceiver {

    public static final String LOG_TAG = AbstractNotificationHandlerReceiver.class.getSimpleName();

    /**
     * Obtêm o action do intent para quando uma notificação foi clicada.
     *
     * @param context Contexto
     * @return o action do intent.
     */
    public static String getNotificationClickedIntentAction(final Context context) {
        // Actions are prefixed with the package name so each app gets its own. Senders must build
        // them with these methods, because onReceive compares against the same strings.
        return context.getPackageName() + ".ACTION.NOTIFICATION_CLICKED";
    }

    /**
     * Obtêm o action do intent para quando uma notificação foi fechada (ou dispensada).
     *
     * @param context Contexto
     * @return o action do intent.
     */
    public static String getNotificationDismissedIntentAction(final Context context) {
        return context.getPackageName() + ".ACTION.NOTIFICATION_DISMISSED";
    }

    /**
     * Registra o receiver que ira gerenciar os eventos de clique/fechamento da notificação.
     * O método {@link #onReceive(Context, Intent)} usa {@link #isApplicationOnBackground()} para decidir se a aplicação está em background ou não.
     * Caso seja necessário que algum intent seja chamado ou o objeto {@link PushData} deva ser lido,
     * implemente o {@link #onNotificationClickedOnForeground(PushData, Context)} e/ou {@link #onNotificationClickedOnBackground(PushData, Context)} para a funcionalidade necessária.
     *
     * @param receiver receiver a ser registrado.
     * @param context contexto.
     */
    public static void register(final AbstractNotificationHandlerReceiver receiver, final Context context) {

        // Listens for both click and dismiss on one receiver. onReceive tells them apart by
        // action.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(getNotificationClickedIntentAction(context));
        intentFilter.addAction(getNotificationDismissedIntentAction(context));

        // RECEIVER_NOT_EXPORTED means only broadcasts from this app are delivered.
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Método que deverá ser implementado para idicar se a aplicação está em background ou não.
     *
     * @return TRUE se a aplicação está em background.
     */
    public abstract boolean isApplicationOnBackground();

    /**
     * Metodo executado quando a notificação é clicada e a aplicação está em background. Por padrão não realiza nenhuma ação.
     * Caso um intent deverá ser disparado ou o objeto {@link PushData} deve ser lido, deve-se reescrever esse método na classe filha.
     *
     * @param data Push data, podendo ser nulo ou nao
     * @param context Contexto da aplicação
     */
    public void onNotificationClickedOnBackground(final PushData data, final Context context) {
        // The default only builds a string, so nothing visible happens unless a subclass overrides
        // it.
        String message = "Notificação clicada com a aplicação em background. Push data: " + data;
    }

    /**
     * Metodo executado quando a notificação é clicada e a aplicação está em foreground. Por padrão não realiza nenhuma ação.
     * Caso um intent deverá ser disparado ou o objeto {@link PushData} deve ser lido, deve-se reescrever esse método na classe filha.
     *
     * @param data Push data, podendo ser nulo ou nao
     * @param context Contexto da aplicação
     */
    public void onNotificationClickedOnForeground(final PushData data, final Context context) {
        String message = "Notificação clicada com a aplicação em foreground. Push data: " + data;
    }

    /**
     * Metodo executado quando a notificação é dismissed. Por padrão não realiza nenhuma ação.
     * Caso um intent deverá ser disparado ou o objeto {@link PushData} deve ser lido, deve-se reescrever esse método na classe filha.
     *
     * @param data Push data, podendo ser nulo ou nao
     * @param context Contexto da aplicação
     */
    public void onNotificationDismissed(final PushData data, final Context context) {
        String message = "Notificação cancelada pelo usuário. Push data: " + data;
    }

    /**
     * Final, so subclasses customise behaviour only through the callbacks. Any action other than
     * the two above is ignored.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {

        // The extra key is the package name plus ".EXTRA.PUSH_DATA". When the extra is absent,
        // extras is null and is still passed to the callbacks.
        PushData extras = (PushData) intent.getSerializableExtra(context.getPackageName() + ".EXTRA.PUSH_DATA");

        if (getNotificationClickedIntentAction(context).equals(intent.getAction())) {
            // isApplicationOnBackground is consulted only for clicks, never for dismissals.
            if (isApplicationOnBackground()) {
                // Callbacks receive the application context, not the receiver's, so they can keep
                // it beyond onReceive.
                onNotificationClickedOnBackground(extras, context.getApplicationContext());
            } else {
                onNotificationClickedOnForeground(extras, context.getApplicationContext());
            }
        } else if (getNotificationDismissedIntentAction(context).equals(intent.getAction())) {
            onNotificationDismissed(extras, context.getApplicationContext());
        }
    }

}
