/*
 * Links the library's AppLinkConnection to this app's service. Registering itself as the
 * start-service callback lets the base class call sendIntentService, which starts
 * UOLApplinkService through the application context. startProxyServiceToBackground ends the
 * current proxy instance before asking the base class to start the proxy service again.
 */
package br.uol.noticias.applink.factory;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.obnelia.tools.sync.applink.AppLinkConnection;
import br.com.obnelia.tools.sync.applink.ICallbackStartService;
import br.uol.noticias.UolApplication;

public class UOLApplinkConnection extends AppLinkConnection implements ICallbackStartService {
	public static final String TAG = UOLApplinkConnection.class.getCanonicalName();

	public UOLApplinkConnection() {
		mStartServiceInterface = this;
	}

	public void startProxyServiceToBackground() {
		Log.d(TAG, "Applink: startProxyServiceToBackground");
		endSyncProxyInstance();
		startSyncProxyService();
	}

	@Override
	public void sendIntentService() {
		Log.d(TAG, "Applink: Iniciando sync proxy.");
		// The application context is used, so starting the service does not depend on any activity
		// being alive.
		Context context = UolApplication.getInstance();
		Intent startIntent = new Intent(context, UOLApplinkService.class);
		startIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startService(startIntent);
	}

}
