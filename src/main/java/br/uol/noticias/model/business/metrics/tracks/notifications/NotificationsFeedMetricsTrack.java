/*
 * Builds the screen-view track for the notification feed list, using "central_notificacoes" as
 * track key, screen name and title alike.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications;

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class NotificationsFeedMetricsTrack extends MetricsSendTrackBaseBean {

    public static final String TRACK = "central_notificacoes";

    public NotificationsFeedMetricsTrack() {
        super(TRACK);
        // The screen is tagged as a list, like the live list track, rather than as a notification
        // screen.
        setScreenType(MetricsScreenType.LIST);
        setScreenNameWithSnippets(TRACK);
        setTitle(TRACK);
    }
}
