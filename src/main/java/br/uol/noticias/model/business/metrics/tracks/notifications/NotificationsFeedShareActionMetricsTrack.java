/*
 * Records a native share of a feed item, embedding the news title into the action label before
 * handing it to the base bean.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

import java.util.Locale;

public class NotificationsFeedShareActionMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "central notificacoes";
    public static final String ACTION = "compartilhamento nativo %s";

    public NotificationsFeedShareActionMetricsTrack(String newsTitle) {
        // The title is formatted with the device's default locale, e.g. "Chuva" gives
        // "compartilhamento nativo Chuva".
        super(SCREEN, String.format(Locale.getDefault(), ACTION, newsTitle));
    }

}
