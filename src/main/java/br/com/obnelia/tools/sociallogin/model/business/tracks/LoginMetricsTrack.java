/*
 * Defines a screen-view metrics event for the login screen, where one label names the track, the
 * screen and the title.
 */
package br.com.obnelia.tools.sociallogin.model.business.tracks;

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * Classe de tracks para eventos de login
 *
 */
public class LoginMetricsTrack extends MetricsSendTrackBaseBean {

    public static final long serialVersionUID = 1L;
    public static final String TRACK = "login";

    public LoginMetricsTrack() {
        super(TRACK);
        // Classifies the event under the LOGIN screen type.
        setScreenType(MetricsScreenType.LOGIN);
        setScreenNameWithSnippets(TRACK);
        setTitle(TRACK);
    }
}
