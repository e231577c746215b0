/*
 * Home-section event whose action label marks a section being hidden.
 */
package br.uol.noticias.model.business.metrics.tracks.home;

public class HomeSectionCollapseMetricksTrack extends HomeSectionCollapseBaseMetricksTrack {
    public static final String ACTION = "esconder";

    public HomeSectionCollapseMetricksTrack(final String previousScreenName) {
        super(previousScreenName, ACTION);
    }
}
