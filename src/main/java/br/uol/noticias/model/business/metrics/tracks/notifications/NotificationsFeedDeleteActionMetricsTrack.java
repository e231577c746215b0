/*
 * Records the delete action in the notification feed, passing a fixed screen and action label to
 * the base action bean.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class NotificationsFeedDeleteActionMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "central notificacoes";
    public static final String ACTION = "excluir noticia";

    public NotificationsFeedDeleteActionMetricsTrack() {
        super(SCREEN, ACTION);
    }

}
