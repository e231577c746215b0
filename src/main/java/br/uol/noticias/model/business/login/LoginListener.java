/*
 * Login callback that calls MetricsUtils.sendTailTargetData(true) only when the state changes to
 * logged in; logout does nothing.
 */
package br.uol.noticias.model.business.login;

import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;
import br.uol.noticias.model.business.metrics.MetricsUtils;

public class LoginListener implements LoginBO.LoginCallback {

    @Override
    public void onLoginUpdated(final boolean logged) {
        if (logged) {
            MetricsUtils.sendTailTargetData(true);
        }
    }
}
