/*
 * Holds the ad segmentation tags for the home, notifications-feed, section-content and live
 * screens. Each screen has a medium-rectangle, a multisized-rectangle and a sticky tag, except
 * live, which has only a sticky tag.
 */
package br.uol.noticias.util.constants;

public final class AdsConstants {

    //region Fields
    public static final String HOME_RECTANGLE_BANNER_SEGMENTATION_PARAM = "inicio-medium-rectangle";
    public static final String HOME_MULTISIZED_RECTANGLE_BANNER_SEGMENTATION_PARAM = "inicio-multisized-rectangle";
    public static final String HOME_BANNER_STICKY_SEGMENTATION_PARAM = "inicio-sticky";

    /**
     * Notifications-feed tags; the sticky one carries an extra "feed" segment that the two
     * rectangle tags lack.
     */
    public static final String NOTIFICATIONS_FEED_RECTANGLE_BANNER_SEGMENTATION_PARAM = "notificacoes-medium-rectangle";
    public static final String NOTIFICATIONS_FEED_MULTISIZED_RECTANGLE_BANNER_SEGMENTATION_PARAM = "notificacoes-multisized-rectangle";
    public static final String NOTIFICATIONS_FEED_BANNER_STICKY_SEGMENTATION_PARAM = "notificacoes-feed-sticky";

    public static final String SECTION_CONTENT_RECTANGLE_BANNER_SEGMENTATION_PARAM = "secoes-interna-medium-rectangle";
    public static final String SECTION_CONTENT_MULTISIZED_RECTANGLE_BANNER_SEGMENTATION_PARAM = "secoes-interna-multisized-rectangle";
    public static final String SECTION_CONTENT_BANNER_STICKY_SEGMENTATION_PARAM = "secoes-interna-sticky";

    /**
     * The only tag for live screens; no rectangle variants are defined for them.
     */
    public static final String LIVE_BANNER_STICKY_SEGMENTATION_PARAM = "ao-vivo-interna-sticky";
    //endregion
}
