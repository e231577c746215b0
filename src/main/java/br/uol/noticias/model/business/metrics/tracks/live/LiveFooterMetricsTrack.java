/*
 * Records a tap on the button in the live module on the home screen, passing a fixed screen and
 * action label to the base action bean.
 */
package br.uol.noticias.model.business.metrics.tracks.live;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class LiveFooterMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "home";
    public static final String ACTION = "botao mais modulo ao vivo";

    public LiveFooterMetricsTrack() {
        super(SCREEN, ACTION);
    }

}
