/*
 * Writes one options string to the external options file on a background thread and only logs
 * whether the write succeeded.
 */
package br.uol.noticias.smartphone.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.uol.noticias.utils.ExternalOptions;

class WritePushNotificationAsyncTask extends AsyncTask<String, Void, String>{
	
	private Context context;
	private ExternalOptions eo;
	
	public WritePushNotificationAsyncTask(Context activity) {
		Log.i("Options", "iniciando asyncTask");
		context = activity;
		eo = new ExternalOptions(context);
	}

	@Override
	protected String doInBackground(String... params) {
		boolean result = false;

		// With no parameter nothing is written and the result is "false".
		if (params.length > 0) {
			Log.i("Options", "escrevendo no arquivo de opcoes " + params[0]);
			result = eo.writeOptionsFile(params[0]);
		}
		return String.valueOf(result);

	}

    protected void onPostExecute(String result) {
    	Log.i("Options", "tamo ae " + result);
    }

	
}
