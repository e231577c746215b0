/*
 * Records marking a feed notification as read, passing the shared feed screen name and a fixed
 * action label to the base bean.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class NotificationsFeedMarkAsReadActionMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "central notificacoes";
    public static final String ACTION = "marcar como lida";

    public NotificationsFeedMarkAsReadActionMetricsTrack() {
        super(SCREEN, ACTION);
    }

}
