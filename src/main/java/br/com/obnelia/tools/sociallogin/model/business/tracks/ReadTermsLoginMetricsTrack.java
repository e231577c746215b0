package br.com.obnelia.tools.sociallogin.model.business.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * Classe de tracks para eventos de click em ler termos de uso durante o login
 *
 */
public class ReadTermsLoginMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final long serialVersionUID = 1L;
    public static final String SCREEN = "login";
    public static final String ACTION = "ler termos de uso";

    /**
     * Tracks a tap on "ler termos de uso" during login. The screen argument comes first, then the
     * action.
     */
    public ReadTermsLoginMetricsTrack() {
        super(SCREEN, ACTION);
    }
}
