/*
 * Action metrics event for tapping the mail icon on the home screen; screen and action are fixed.
 */
package br.uol.noticias.model.business.metrics.tracks.home;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class HomeUOLMailMetricsTrack extends ActionMetricsSendTrackBaseBean {
    public static final String SCREEN = "home";
    public static final String ACTION = "icone abrir email";

    public HomeUOLMailMetricsTrack() {
        super(SCREEN, ACTION);
    }
}
