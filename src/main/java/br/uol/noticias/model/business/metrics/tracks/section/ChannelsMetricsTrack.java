/*
 * Builds a metrics track bean for a list screen whose track name, screen-name snippet and title
 * all come from the single constant TRACK.
 */
package br.uol.noticias.model.business.metrics.tracks.section;

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class ChannelsMetricsTrack extends MetricsSendTrackBaseBean {

    public static final String TRACK = "canais";

    //============================================================================================//
    /* Construtores __________________________________________________________________________*/
    //============================================================================================//

    public ChannelsMetricsTrack() {
        super(TRACK);

        setScreenType(MetricsScreenType.LIST);
        // Because the one constant fills all three fields, changing TRACK changes the track id,
        // screen name and title reported together.
        setScreenNameWithSnippets(TRACK);
        setTitle(TRACK);
    }

}
