/*
 * Runnable that turns a received push intent into a system notification. Callers must set the
 * context, intent, notification manager and shared advertising config before run. The config is
 * held in a static field, so setting it on one instance changes it for all. run reads the push id
 * and message from the intent extras, fetches the push item feed from the config's data server,
 * and posts a notification whose tap opens SplashBannerActivity carrying that feed.
 */
package br.uol.noticias.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.activities.SplashBannerActivity;
import br.uol.noticias.domain.PublicidadeConfig;
import br.uol.noticias.utils.Restart;
import br.uol.xml.atom.AtomFeed;

/**
 * Classe responsável por processar uma push recebida e mostrar a notificação.
 */
public class GCMReceiveNotificationTask implements Runnable {

    /**
     * Contexto da aplicação.
     */
    private Context context;

    /**
     * Notificação.
     */
    private Intent intent;

    /**
     * Configurações da aplicação.
     */
    private static PublicidadeConfig config;

    /**
     * Gerenciador de notificação
     */
    private NotificationManager notificationManager;

    /**
     * Constante para utilizar com log.
     */
    private static final String LOG_TAG = GCMReceiveNotificationTask.class.getSimpleName();

    //region Construtores
    /**
     * Construtor.
     */
    public GCMReceiveNotificationTask() {
        super();
    } //GCMReceiveNotificationTask
    //endregion

    //region Get/Set
    public PublicidadeConfig getConfig() {
        return config;
    }

    /**
     * Stores into the static field shared by every instance of this task.
     */
    public void setConfig(PublicidadeConfig pubConfig) {
        config = pubConfig;
    } //getConfig/setConfig

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    } //getContext/setContext

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    } //getIntent/setIntent

    public NotificationManager getNotificationManager() {
        return notificationManager;
    } //getNotificationManager

    public void setNotificationManager(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    } //setNotificationManager
    //endregion Get/Set

    /**
     * Rotina da receber uma push e mostrar uma notificação.
     */
    @Override
    public void run() {
        try {
            // Nothing happens when the id extra is missing or no config has been set; a missing
            // extras bundle or a non-numeric id throws and ends in the catch below.
            if(intent.getExtras().getString("id") != null
                    && config != null) {
                Integer idPush = Integer.parseInt(intent.getExtras().getString("id"));
                String mensagem = intent.getExtras().getString("msg");
                String dataServer = (config.data_server != null ? config.data_server : "");

                // Replaces every [id] placeholder in the template with the push id, so a template
                // ending in item/[id] with id 42 becomes item/42; a null data_server yields an
                // empty URL.
                dataServer = dataServer.replaceAll("\\[id\\]", intent.getExtras().getString("id"));
                AtomFeed notificationFeed = UolService.getPushItem(dataServer);

                //Ignorar push sem mensagem! Nunca deve acontecer isso.
                if(mensagem != null && !mensagem.trim().isEmpty() ) {
                    Intent notificationIntent = new Intent(context, SplashBannerActivity.class);
                    Restart.pauseDate = null;
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    notificationIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                    notificationIntent.putExtra("notificationFeed", notificationFeed);
                    PendingIntent.getActivity(context, 0, notificationIntent, 0);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setSmallIcon(R.drawable.icon);
                    builder.setContentTitle("UOL Notícias");
                    builder.setContentText(mensagem);
                    // setFlags replaces all flags added above, so the PendingIntent carries only
                    // NEW_TASK and CLEAR_TASK.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The push id serves as both request code and notification id, so different
                    // pushes keep separate notifications while a repeated id replaces the earlier
                    // one; FLAG_CANCEL_CURRENT discards a prior PendingIntent with that code so
                    // the new extras are delivered.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, idPush, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    // This assignment overwrites the builder's flags: the notification is removed
                    // when tapped, and its alert repeats until the user responds.
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
                    notificationManager.notify(idPush, notification);
                } else {
                    Log.w(LOG_TAG, "Recebido push com mensagem vazia! " + intent.toString());
                }
            }
        } catch(Exception exc) {
            Log.e(LOG_TAG, "Erro ao processar a notificação!", exc);
        }
    } //run
}
