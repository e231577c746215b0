/*
 * Action metrics event for opening the privacy policy, sent with the given screen name and a fixed
 * action label.
 */
package br.uol.noticias.model.business.metrics.tracks.about;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class PrivacyPolicyMetricsTrack extends ActionMetricsSendTrackBaseBean {
    public static final String ACTION = "abrir politica de privacidade";

    public PrivacyPolicyMetricsTrack(final String screenName) {
        super(screenName, ACTION);
    }
}
