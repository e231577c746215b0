/*
 * Action metrics event for a city chosen without geolocation, tied to the screen the user came
 * from.
 */
package br.uol.noticias.model.business.metrics.tracks.city;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class CitySelectionActionMetricsTrack extends ActionMetricsSendTrackBaseBean {
    public static final String ACTION = "cidade nao geolocalizada";

    public CitySelectionActionMetricsTrack(final String previousScreenName) {
        super(previousScreenName, ACTION);
    }
}
