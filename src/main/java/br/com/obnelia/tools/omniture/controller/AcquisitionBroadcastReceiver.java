/*
 * Receives the install broadcast, logs the referrer extra when an intent is present, and hands the
 * context and intent to Adobe's Analytics.processReferrer.
 */
package br.com.obnelia.tools.omniture.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.mobile.Analytics;

/**
 * Classe que recebe a notificação de primeira instalação do aplicativo.
 */
public class AcquisitionBroadcastReceiver extends BroadcastReceiver {

	private static final String LOG_TAG = AcquisitionBroadcastReceiver.class.getName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.i(LOG_TAG, "Omniture: track de primeira instalação");
		if (intent != null) {
			Log.i(LOG_TAG, "Omniture: campanha " + intent.getStringExtra("referrer"));
		}
		// Runs even when the intent is null; the null check above only guards the log line.
		Analytics.processReferrer(context, intent);
	}

}
