/*
 * Builds the screen-view track for the notifications screen, using "notificacoes" as track key,
 * screen name and title.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications;

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class NotificationsMetricsTrack extends MetricsSendTrackBaseBean {

    public static final String TRACK = "notificacoes";

    public NotificationsMetricsTrack() {
        super(TRACK);
        // This track is tagged with the notification screen type, unlike the feed track, which is
        // tagged as a list.
        setScreenType(MetricsScreenType.NOTIFICATION);
        setScreenNameWithSnippets(TRACK);
        setTitle(TRACK);
    }
}
