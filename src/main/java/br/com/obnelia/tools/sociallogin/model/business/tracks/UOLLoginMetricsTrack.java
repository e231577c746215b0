/*
 * Defines the metrics action event for UOL login; UOLLogin.getMetrics builds a new instance of it
 * on every call.
 */
package br.com.obnelia.tools.sociallogin.model.business.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * Classe de tracks para eventos de login uol
 *
 */
public class UOLLoginMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final long serialVersionUID = 1L;
    public static final String SCREEN = "login";
    public static final String ACTION = "login uol";

    public UOLLoginMetricsTrack() {
        // Fixed labels go to the base class unchanged.
        super(SCREEN, ACTION);
    }
}
