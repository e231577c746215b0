/*
 * Screen metrics track for the home screen; the same "home" string is its identifier, screen name
 * and title, with the HOME screen type.
 */
package br.uol.noticias.model.business.metrics.tracks.home;

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class HomeMetricsTrack extends MetricsSendTrackBaseBean {
    public static final String TRACK = "home";
    
    public HomeMetricsTrack() {
        super(HomeMetricsTrack.TRACK);

        this.setScreenType(MetricsScreenType.HOME);
        this.setScreenNameWithSnippets(HomeMetricsTrack.TRACK);
        this.setTitle(HomeMetricsTrack.TRACK);
    }
}
