/*
 * Action event for choosing to receive every news notification, under the shared notifications
 * screen.
 */
package br.uol.noticias.model.business.metrics.tracks.push;

public class NotificationsAllNewsMetricsTrack extends NotificationsBaseMetricsTrack {

    public static final String ACTION = "nao quero perder nada";

    public NotificationsAllNewsMetricsTrack() {
        super(ACTION);
    }

}
