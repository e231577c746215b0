/*
 * Action metrics event for a pull-to-refresh on the home screen; both screen and action are fixed
 * strings.
 */
package br.uol.noticias.model.business.metrics.tracks.home;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class HomePullToRefreshMetricsTrack extends ActionMetricsSendTrackBaseBean {
    public static final String SCREEN = "home";
    public static final String ACTION = "pull to refresh";

    public HomePullToRefreshMetricsTrack() {
        super(SCREEN, ACTION);
    }
}
