/*
 * Deletes the file showedItems.bin from the app's cache directory, if it exists, and then
 * completes the bootstrap step.
 */
package br.uol.noticias.model.business.bootstrap.task;

import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;

import java.io.File;

public class ClearCacheFilesTask extends BootstrapTask {

    public static final String LOG_TAG = "ClearCacheFilesTask";

    public ClearCacheFilesTask() {
        super(ClearCacheFilesTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        try {
            Context context = UOLApplication.getInstance().getApplicationContext();

            File file = new File(context.getCacheDir(), "showedItems.bin");

            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        } catch (Exception e) {
            // Any failure, including one while getting the context, is only logged. The step still
            // reports success below, and a false result from delete is ignored.
            Log.e(LOG_TAG, "Erro ao deletar arquivo", e);
        }

        finishedWithSuccess();
    }
}
