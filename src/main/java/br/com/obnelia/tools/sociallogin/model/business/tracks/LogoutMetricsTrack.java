/*
 * Defines a metrics action event for logout, recorded against the side-menu screen rather than the
 * login screen used by the other tracks.
 */
package br.com.obnelia.tools.sociallogin.model.business.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * Classe de tracks para eventos de logout
 *
 */
public class LogoutMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "menu-lateral";
    public static final String ACTION = "logout";

    public LogoutMetricsTrack() {
        super(SCREEN, ACTION);
    }
}
