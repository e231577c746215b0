/*
 * Action metrics event for choosing the geolocated city, sent with the previous screen's name and
 * a fixed action label.
 */
package br.uol.noticias.model.business.metrics.tracks.city;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public class GeoCitySelectionActionMetricsTrack extends ActionMetricsSendTrackBaseBean {
    public static final String ACTION = "cidade geolocalizada";

    public GeoCitySelectionActionMetricsTrack(final String previousScreenName) {
        super(previousScreenName, ACTION);
    }
}
