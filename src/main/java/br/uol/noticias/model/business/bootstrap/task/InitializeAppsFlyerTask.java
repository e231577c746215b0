/*
 * An AsyncTask, not a bootstrap step, that initializes the AppsFlyer manager on a worker thread
 * with the application and a fixed string.
 */
package br.uol.noticias.model.business.bootstrap.task;

import android.os.AsyncTask;

import br.com.obnelia.tools.appsflyer.UOLAppsFlyerManager;
import br.com.obnelia.tools.base.UOLApplication;

public class InitializeAppsFlyerTask extends AsyncTask<Void, Void, Void> {

    @Override
    public Void doInBackground(Void... params) {
        UOLAppsFlyerManager.getInstance().initialize(UOLApplication.getInstance(), "APPSFLYER_SENDER_ID_PLACEHOLDER");

        return null;
    }
}
