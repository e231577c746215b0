/*
 * Tracks in static state whether the device has an active network that is connected or connecting,
 * and rebroadcasts changes as app-wide on/off intents. initialize seeds sOnline from the
 * connectivity service. onReceive updates it on each connectivity broadcast through setOnline,
 * which marks the state as changed. sendNetworkStateNotification then sends one intent and clears
 * the mark, but only when initialized and the app is in the foreground; otherwise the change stays
 * pending for a later call.
 */
package br.com.obnelia.tools.base.controller.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;

public class NetworkMonitor extends BroadcastReceiver {

	public static final String LOG_TAG = NetworkMonitor.class.getSimpleName();
	/**
	 * Starts true, but isOnline reports false until initialize has run, so callers get offline
	 * before the first real check.
	 */
	public static boolean sOnline = true;
	public static boolean sInitialized = false;
	/**
	 * Set by setOnline and cleared only after a broadcast is actually sent, so a change seen in
	 * the background is not lost.
	 */
	public static boolean sConnectionStateChanged = false;

	public static void initialize() {
		sOnline = isConnectedOrConnecting();
		sInitialized = true;
	}

	public static boolean isConnectedOrConnecting() {
		boolean connectedOrConnecting = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) UOLApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A missing active network counts as offline.
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				connectedOrConnecting = true;
			}
		}

		return connectedOrConnecting;
	}

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static boolean isOnline() {
		return sInitialized ? sOnline : false;
	}

	public static void sendNetworkStateNotification() {
		if (!sConnectionStateChanged) {
			// Connection state did not changed, send nothing
			return;
		}
		// When this check fails the flag is kept, so the next call, once in the foreground, still
		// sends the pending state.
		if (sInitialized && !UOLApplication.getInstance().isAppInBackground()) {
			if (sOnline) {
				Intent intent = new Intent();
				intent.setAction(BaseIntentConstants.INTENT_NOTIFY_CONNECTION_ON);
				UOLApplication.getInstance().getApplicationContext().sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction(BaseIntentConstants.INTENT_NOTIFY_CONNECTION_OFF);
				UOLApplication.getInstance().getApplicationContext().sendBroadcast(intent);
			}

			sConnectionStateChanged = false;
		}
	}

	public static void setOnline(boolean isOnline) {
		NetworkMonitor.sOnline = isOnline;
		sConnectionStateChanged = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		intent.toString();

		final String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// Every connectivity broadcast marks the state as changed, even when the on/off
				// value is the same as before.
				setOnline(networkInfo != null && networkInfo.isConnectedOrConnecting());
				sendNetworkStateNotification();
			}
		}
	}
}
