/*
 * Records a tap on a news item in the notification feed, with the item's title folded into the
 * action label.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class NotificationsFeedClickNFVBMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "central notificacoes";
    public static final String ACTION = "ler noticia %s";

    public NotificationsFeedClickNFVBMetricsTrack(String newsTitle) {
        // The title fills the %s slot, e.g. "Chuva" yields "ler noticia Chuva"; a null title
        // becomes the text "null".
        super(SCREEN, String.format(ACTION, newsTitle));
    }

}
