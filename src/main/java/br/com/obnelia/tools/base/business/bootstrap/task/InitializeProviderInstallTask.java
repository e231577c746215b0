/*
 * Updates the security provider through Google Play services on devices older than Marshmallow,
 * then finishes. Newer devices skip the call entirely. A failure is only logged and never blocks
 * the chain.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import android.os.Build;
import android.util.Log;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Bootstrap task to Initialize the provider install.
 */
public class InitializeProviderInstallTask extends BootstrapTask {
    public static final String LOG_TAG = InitializeProviderInstallTask.class.getSimpleName();

    public InitializeProviderInstallTask() {
        super(InitializeProviderInstallTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        //Atualiza o patch de segurança para dispositivos com versões do Android menores que
        // Marshmallow
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                ProviderInstaller.installIfNeeded(UOLSingleton.getInstance().getApplicationContext());
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                Log.e(LOG_TAG, "Erro ao atualizar o patch do provedor de segurança.", e);
            }
        }

        finishedWithSuccess();
    }
}
