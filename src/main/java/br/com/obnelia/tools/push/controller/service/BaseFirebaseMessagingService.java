package br.com.obnelia.tools.push.controller.service;

import android.util.Log;

import br.com.obnelia.tools.push.model.bean.PushData;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.com.obnelia.tools.push.model.business.data.AbstractUOLPushDataHandler;
import br.com.obnelia.tools.push.model.business.notification.NotificationBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Classe responsável por tratar os eventos de push recebidos do Firebase.
 * Para a correta implementação do serviço coloque o código abaixo na seção tag de application do seu manisfest:
 * <code><pre>
 * 		 <service
 *            android:name="br.com.obnelia.tools.push.controller.service.MessagingFirebaseService"
 *            android:exported="false">
 * 	      	<intent-filter>
 *              <action android:name="com.google.firebase.MESSAGING_EVENT" />
 *          </intent-filter>
 *       </service>
 * </pre></code>
 */
public class BaseFirebaseMessagingService<DH extends AbstractUOLPushDataHandler, NB extends NotificationBuilder> extends FirebaseMessagingService {

    // Nome utilizado nos logs.
    public final String mName;

    // Classe que contém o PushDataHandler.
    public final Class<DH> mPushDataHandlerClass;

    // Classe que contém o NotificationBuilder.
    public final Class<NB> mNotificationBuilderClass;

    /**
     * Construtor.
     *
     * @param name nome (esse nome será utilizado para realizar o log quando o evento ocorrer).
     * @param pushDataHandlerClass classe do PushDataHandler. Você deve extender AbstractUOLPushDataHandler e garantir que este possua um construtor sem parâmetros.
     * @param notificationBuilderClass Classe do NotificationBuilder. Você deve extender NotificationBuilder e garantir que este possua um construtor sem parâmetros.
     */
    public BaseFirebaseMessagingService(final String name, final Class<DH> pushDataHandlerClass, final Class<NB> notificationBuilderClass) {
        // Both classes are instantiated by reflection, so each must have an accessible constructor
        // without parameters.
        mName = name;
        mPushDataHandlerClass = pushDataHandlerClass;
        mNotificationBuilderClass = notificationBuilderClass;
    }

    /**
     * Returns null after logging if the class cannot be instantiated. Constructor arguments cannot
     * be supplied here.
     */
    private AbstractUOLPushDataHandler createPushDataHandler() {
        try {
            return mPushDataHandlerClass.newInstance();
        } catch (final InstantiationException e) {
            Log.e(mName, "Ocorreu um erro ao instanciar o push data handler. Classe: "
                    + mPushDataHandlerClass.getName() + ". A classe está declarada com um construtor sem parâmetros?", e);
        } catch (final IllegalAccessException e) {
            Log.e(mName, "Ocorreu um erro ao instanciar o push data handler. Classe: "
                    + mPushDataHandlerClass.getName(), e);
        }

        return null;
    }

    private NotificationBuilder createNotificationBuilder() {
        try {
            return mNotificationBuilderClass.newInstance();
        } catch (final InstantiationException e) {
            Log.e(mName, "Ocorreu um erro ao instanciar o notification builder. Classe: "
                    + mNotificationBuilderClass.getName() + ". A classe está declarada com um construtor sem parâmetros?", e);
        } catch (final IllegalAccessException e) {
            Log.e(mName, "Ocorreu um erro ao instanciar o notification builder. Classe: "
                    + mNotificationBuilderClass.getName(), e);
        }

        return null;
    }

    /**
     * A new handler, and later a new builder, is created for each message; no state is kept
     * between messages. If the handler returns null PushData, no notification is built and the
     * message is dropped.
     */
    @Override
    public void onMessageReceived(final RemoteMessage message) {

        AbstractUOLPushDataHandler pushDataHandler = createPushDataHandler();
        if (pushDataHandler == null) {
            return;
        }

        PushData pushData = pushDataHandler.handlePushExtras(message);

        if (pushData != null) {

            NotificationBuilder notificationBuilder = createNotificationBuilder();
            if (notificationBuilder == null) {
                return;
            }

            // The builder gets the application context, not the service instance.
            notificationBuilder.buildAndShowNotification(pushData, this.getApplicationContext());
        }
    }

    /**
     * Keeps the new token in PushManager, so the next registration (and getCurrentDeviceToken)
     * has it without asking Firebase.
     */
    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        PushManager.getInstance().saveDeviceToken(this.getApplicationContext(), token);
    }
}
