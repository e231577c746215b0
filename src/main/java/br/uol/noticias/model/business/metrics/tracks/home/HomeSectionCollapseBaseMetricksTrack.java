/*
 * Base for home-section show/hide events; it prefixes the section name with "home ", so "esportes"
 * becomes screen "home esportes".
 */
package br.uol.noticias.model.business.metrics.tracks.home;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

public abstract class HomeSectionCollapseBaseMetricksTrack extends ActionMetricsSendTrackBaseBean {
    public static final String SCREEN_PREFIX = "home ";

    public HomeSectionCollapseBaseMetricksTrack(final String previousScreenName, final String collapseParam) {
        super(SCREEN_PREFIX + previousScreenName, collapseParam);
    }
}
