/*
 * Home-section event whose action label marks a section being shown.
 */
package br.uol.noticias.model.business.metrics.tracks.home;

public class HomeSectionNotCollapseMetricksTrack extends HomeSectionCollapseBaseMetricksTrack {
    public static final String ACTION = "exibir";

    public HomeSectionNotCollapseMetricksTrack(final String previousScreenName) {
        super(previousScreenName, ACTION);
    }
}
