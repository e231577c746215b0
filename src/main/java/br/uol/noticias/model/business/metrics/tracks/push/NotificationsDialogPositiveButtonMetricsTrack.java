/*
 * Action event for agreeing to enable notifications in the dialog, under the shared notifications
 * screen.
 */
package br.uol.noticias.model.business.metrics.tracks.push;

public class NotificationsDialogPositiveButtonMetricsTrack extends NotificationsBaseMetricsTrack {

    public static final String ACTION = "ativar";

    public NotificationsDialogPositiveButtonMetricsTrack() {
        super(ACTION);
    }

}
