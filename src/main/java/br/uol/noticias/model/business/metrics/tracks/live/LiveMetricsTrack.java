/*
 * Builds the screen-view track for the live list, reusing the single "ao_vivo" value as track key,
 * screen name and title.
 */
package br.uol.noticias.model.business.metrics.tracks.live;

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class LiveMetricsTrack extends MetricsSendTrackBaseBean {

    public static final String TRACK = "ao_vivo";

    public LiveMetricsTrack() {
        super(TRACK);
        // The screen is tagged as a list type; the remaining setters all reuse TRACK.
        setScreenType(MetricsScreenType.LIST);
        setScreenNameWithSnippets(TRACK);
        setTitle(TRACK);
    }
}
