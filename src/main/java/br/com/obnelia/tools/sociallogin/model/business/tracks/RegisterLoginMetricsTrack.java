package br.com.obnelia.tools.sociallogin.model.business.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * Classe de tracks para eventos de cadastro da pagina de login
 *
 */
public class RegisterLoginMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final long serialVersionUID = 1L;
    public static final String SCREEN = "login";
    public static final String ACTION = "cadastro de usuario";

    /**
     * Tracks the "cadastro de usuario" action on the "login" screen. The screen argument comes
     * first, then the action.
     */
    public RegisterLoginMetricsTrack() {
        super(SCREEN, ACTION);
    }
}
