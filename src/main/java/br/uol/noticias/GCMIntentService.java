/*
 * Handles each incoming push-message intent on the IntentService worker thread. It acts only when
 * GCMRegisterTask reports a non-null, non-empty registration token. It then builds a
 * GCMReceiveNotificationTask and hands it the application context, the intent, the system
 * notification manager and the ad configuration from getConfig().
 */
package br.uol.noticias;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.veltaren.utils.AndroidUtils;
import br.uol.noticias.domain.PublicidadeConfig;
import br.uol.noticias.gcm.GCMReceiveNotificationTask;
import br.uol.noticias.gcm.GCMRegisterTask;

/**
 * Service que escuta novas notificacoes do GCM e delega a tarefa
 * para a classe GCMReceiveNotificationTask
 */
public class GCMIntentService extends IntentService{
	
	private static final String LOG_TAG = GCMIntentService.class.getSimpleName();
	private PublicidadeConfig config;
	
	public GCMIntentService() {
		super(LOG_TAG);
	}

	/**
	 * The configuration comes from the cached field, then the application-wide value, then a fresh
	 * fetch for tablet or smartphone, which is stored back on UolApplication. If the fetch throws,
	 * the error is logged and null is returned, so the next call tries again.
	 */
	private PublicidadeConfig getConfig() {
		if (config == null) {
			config = UolApplication.getInstance().getPublicidadeConfig();
			if (config == null){
				try {
					if (isTablet()) {
						config = UolService.getPublicidadeConfigTablet(false);
					} else {
						config = UolService.getPublicidadeConfigSmartphone(false);
					}
					UolApplication.getInstance().setPublicidadeConfig(config);
				} catch (Exception e) {
					Uol.logError("Unable to load ads configuration", e);
				}
			}
		}
		return config;
	}

	protected boolean isTablet() {
		return (AndroidUtils.isAndroid_3_x() && AndroidUtils.isTablet(this));
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		String registrationToken = GCMRegisterTask.getRegistrationToken();
		Log.i(LOG_TAG, "new message  " +  registrationToken);
		
		if (registrationToken != null && !registrationToken.equals("")) {		
			GCMReceiveNotificationTask task = new GCMReceiveNotificationTask();
			task.setContext(getApplicationContext());
			task.setIntent(intent);
			task.setNotificationManager((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
			task.setConfig(getConfig());
			
			// run() is called directly, so the task executes synchronously on this service's
			// worker thread and no new thread starts.
			new Thread(task).run();
		}
	}
}
