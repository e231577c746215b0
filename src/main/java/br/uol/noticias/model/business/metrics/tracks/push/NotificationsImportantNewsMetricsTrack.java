/*
 * Action event for choosing only the most important news notifications, under the shared
 * notifications screen.
 */
package br.uol.noticias.model.business.metrics.tracks.push;

public class NotificationsImportantNewsMetricsTrack extends NotificationsBaseMetricsTrack {

    public static final String ACTION = "so as mais importantes";

    public NotificationsImportantNewsMetricsTrack() {
        super(ACTION);
    }

}
