/*
 * Builds a push-preference metrics event from a caller-given screen, the selected notification
 * option and a success flag. The option is turned into a label by reusing the ACTION constants of
 * the notification preference tracks, so both kinds of event report the same wording.
 */
package br.uol.noticias.model.business.metrics.tracks.push;

import br.com.obnelia.tools.metricstracker.model.bean.PushActionMetricsSendTrackBaseBean;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;

public class PushMetricsTrack extends PushActionMetricsSendTrackBaseBean {

    public PushMetricsTrack(String screen, UOLNoticiasNotificationBO.NotificationOptions options, boolean success) {
        // getLabel is static, so it can run inside the super call before the object exists.
        super(screen, getLabel(options), success);
    }

    /**
     * Maps each handled option to its preference track's action, e.g. IMPORTANT_NEWS gives "so as
     * mais importantes".
     */
    public static String getLabel(UOLNoticiasNotificationBO.NotificationOptions options) {
        // Starts empty, so a null option, or any enum constant the switch does not list, returns
        // an empty label.
        String label = "";

        if (options != null) {
            switch (options) {
                case ALL_NEWS:
                    label = NotificationsAllNewsMetricsTrack.ACTION;
                    break;
                case IMPORTANT_NEWS:
                    label = NotificationsImportantNewsMetricsTrack.ACTION;
                    break;
                case URGENT_NEWS:
                    label = NotificationsUrgentNewsMetricsTrack.ACTION;
                    break;
                case NO_NEWS:
                    label = NotificationsNoNewsMetricsTrack.ACTION;
                    break;
            }
        }

        return label;
    }
}
