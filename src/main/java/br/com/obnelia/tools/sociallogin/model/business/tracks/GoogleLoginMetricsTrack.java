/*
 * Defines a metrics action event for Google login from the fixed screen and action labels below.
 */
package br.com.obnelia.tools.sociallogin.model.business.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * Classe de tracks para eventos de login google
 *
 */
public class GoogleLoginMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final long serialVersionUID = 1L;
    public static final String SCREEN = "login";
    public static final String ACTION = "login google";

    public GoogleLoginMetricsTrack() {
        // Same screen label as the Facebook track; only the action text differs.
        super(SCREEN, ACTION);
    }
}
