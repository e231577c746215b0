/*
 * Abstract base for the push preference events, fixing the screen to "notificacoes" so each
 * subclass supplies only its action label.
 */
package br.uol.noticias.model.business.metrics.tracks.push;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public abstract class NotificationsBaseMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "notificacoes";

    /**
     * The action is passed through unchanged, paired with the shared SCREEN value.
     */
    public NotificationsBaseMetricsTrack(String action) {
        super(SCREEN, action);
    }

}
