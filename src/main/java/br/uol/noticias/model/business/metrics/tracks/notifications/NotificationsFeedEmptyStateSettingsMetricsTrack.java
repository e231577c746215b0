/*
 * Records a tap on the settings button shown when the notification feed is empty, using a fixed
 * screen and action label.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class NotificationsFeedEmptyStateSettingsMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "central notificacoes";
    public static final String ACTION = "botao configuracoes";

    public NotificationsFeedEmptyStateSettingsMetricsTrack() {
        super(SCREEN, ACTION);
    }

}
