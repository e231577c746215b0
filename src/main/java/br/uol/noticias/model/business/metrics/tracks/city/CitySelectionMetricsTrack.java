/*
 * Screen metrics track for the weather city list. It uses TRACK as its identifier and the LIST
 * screen type. SCREEN_NAME serves as both the screen name and the title.
 */
package br.uol.noticias.model.business.metrics.tracks.city;

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class CitySelectionMetricsTrack extends MetricsSendTrackBaseBean {
    public static final String SCREEN_NAME = "previsao do tempo";
    public static final String TRACK = "previsao_tempo";

    public CitySelectionMetricsTrack() {
        super(CitySelectionMetricsTrack.TRACK);

        this.setScreenType(MetricsScreenType.LIST);
        this.setScreenNameWithSnippets(SCREEN_NAME);
        this.setTitle(SCREEN_NAME);
    }
}
