/*
 * Action event for choosing only major event notifications, under the shared notifications screen.
 */
package br.uol.noticias.model.business.metrics.tracks.push;

public class NotificationsUrgentNewsMetricsTrack extends NotificationsBaseMetricsTrack {

    public static final String ACTION = "apenas grandes acontecimentos";

    public NotificationsUrgentNewsMetricsTrack() {
        super(ACTION);
    }

}
