/*
 * On devices below Android 6.0 (API 23), asks Google Play services to install or update the
 * security provider, then completes the bootstrap step.
 */
package br.uol.noticias.model.business.bootstrap.task;

import android.os.Build;
import android.util.Log;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

public class InitializeProviderInstallTask extends BootstrapTask {

    public static final String LOG_TAG = "InitializeProviderInstallTask";

    public InitializeProviderInstallTask() {
        super(InitializeProviderInstallTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                ProviderInstaller.installIfNeeded(UOLSingleton.getInstance().getApplicationContext());
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                // Both Play services failures, repairable or unavailable, are only logged. No
                // repair prompt is shown, and the step still reports success, so startup goes on
                // with the provider already present.
                Log.e(LOG_TAG, "Erro ao atualizar o patch do provedor de segurança.", e);
            }
        }

        finishedWithSuccess();
    }
}
