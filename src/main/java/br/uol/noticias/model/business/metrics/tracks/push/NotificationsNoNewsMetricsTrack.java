/*
 * Action event for choosing to receive no news notifications at all, under the shared
 * notifications screen.
 */
package br.uol.noticias.model.business.metrics.tracks.push;

public class NotificationsNoNewsMetricsTrack extends NotificationsBaseMetricsTrack {

    public static final String ACTION = "nao receber nenhuma";

    public NotificationsNoNewsMetricsTrack() {
        super(ACTION);
    }

}
