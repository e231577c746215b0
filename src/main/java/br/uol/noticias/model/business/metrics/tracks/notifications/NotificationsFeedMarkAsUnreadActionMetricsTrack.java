/*
 * Records marking a feed notification as unread, passing the shared feed screen name and a fixed
 * action label to the base bean.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class NotificationsFeedMarkAsUnreadActionMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "central notificacoes";
    public static final String ACTION = "marcar como nao lida";

    public NotificationsFeedMarkAsUnreadActionMetricsTrack() {
        super(SCREEN, ACTION);
    }

}
