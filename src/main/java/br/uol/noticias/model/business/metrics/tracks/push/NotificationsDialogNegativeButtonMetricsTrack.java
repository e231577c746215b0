/*
 * Action event for declining to enable notifications in the dialog, under the shared notifications
 * screen.
 */
package br.uol.noticias.model.business.metrics.tracks.push;

public class NotificationsDialogNegativeButtonMetricsTrack extends NotificationsBaseMetricsTrack {

    public static final String ACTION = "nao ativar";

    public NotificationsDialogNegativeButtonMetricsTrack() {
        super(ACTION);
    }

}
