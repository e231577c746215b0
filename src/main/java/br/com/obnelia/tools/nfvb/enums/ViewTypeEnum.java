/*
 * Pairs each view type constant with a fixed int code and converts both ways: getValue gives the
 * code, while contains and getViewTypeEnum look a code up by linear scan. The codes run without
 * gaps from 100 to 139 in declaration order.
 */
package br.com.obnelia.tools.nfvb.enums;

/**
 * Enum to use as a simpler way to describe the view type of adapter feed items. It will define how
 * the adapter is going to generate its children when its creation is performed.
 */
public enum ViewTypeEnum {

    // Headlines
    HEADLINE_NEWS_WITH_PHOTO(100),
    HEADLINE_NEWS_WITHOUT_PHOTO(101),

    HEADLINE_BLOG_WITH_PHOTO(102),
    HEADLINE_BLOG_WITHOUT_PHOTO(103),

    HEADLINE_VIDEO_WITH_PHOTO(104),
    HEADLINE_VIDEO_WITHOUT_PHOTO(105),

    HEADLINE_ALBUM_WITH_PHOTO(106),
    HEADLINE_ALBUM_WITHOUT_PHOTO(107),

    // Highlights
    HIGHLIGHT_NEWS_WITH_PHOTO(108),
    HIGHLIGHT_NEWS_WITHOUT_PHOTO(109),

    HIGHLIGHT_BLOG_WITH_PHOTO(110),
    HIGHLIGHT_BLOG_WITHOUT_PHOTO(111),

    /**
     * Unlike headlines and feeds, album comes before video here, so no fixed offset from a group's
     * first code identifies the content kind.
     */
    HIGHLIGHT_ALBUM_WITH_PHOTO(112),
    HIGHLIGHT_ALBUM_WITHOUT_PHOTO(113),

    HIGHLIGHT_VIDEO_WITH_PHOTO(114),
    HIGHLIGHT_VIDEO_WITHOUT_PHOTO(115),

    // Feeds
    FEED_NEWS_WITH_PHOTO(116),
    FEED_NEWS_WITHOUT_PHOTO(117),

    FEED_BLOG_WITH_PHOTO(118),
    FEED_BLOG_WITHOUT_PHOTO(119),

    FEED_VIDEO_WITH_PHOTO(120),
    FEED_VIDEO_WITHOUT_PHOTO(121),

    FEED_ALBUM_WITH_PHOTO(122),
    FEED_ALBUM_WITHOUT_PHOTO(123),

    NEXT_PAGE_LOADING(124),

    // Related
    RELATED_HEADLINE(125),
    RELATED_HIGHLIGHT(126),
    RELATED_FEED(127),
    RELATED_SUPERPHOTO(128),

    // Super Photos
    SUPERPHOTO_NEWS(129),
    SUPERPHOTO_BLOG(130),
    SUPERPHOTO_VIDEO(131),
    SUPERPHOTO_ALBUM(132),

    // Lives
    LIVE_WITH_PHOTO(133),
    LIVE_WITHOUT_PHOTO(134),
    LIVE_FOOTER(135),

    NOTIFICATION_WITH_PHOTO(136),
    NOTIFICATION_WITHOUT_PHOTO(137),
    NOTIFICATION_HEADER(138),

    NEWSLETTER(139);

    public final int mValue;

    ViewTypeEnum(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Uses the same scan as getViewTypeEnum, so contains(v) is true exactly when
     * getViewTypeEnum(v) is non-null; 139 gives true, 140 gives false.
     */
    public static boolean contains(int value) {
        ViewTypeEnum[] types = ViewTypeEnum.values();

        boolean contains = false;

        for (ViewTypeEnum type : types) {
            if (type.getValue() == value) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * Returns null for any code outside 100 to 139, such as 99, so callers must handle a missing
     * type; 124 gives NEXT_PAGE_LOADING.
     */
    public static ViewTypeEnum getViewTypeEnum(int value) {
        ViewTypeEnum[] types = ViewTypeEnum.values();

        ViewTypeEnum viewTypeEnum = null;
        for (ViewTypeEnum viewType : types) {
            if (viewType.getValue() == value) {
                viewTypeEnum = viewType;
                break;
            }
        }

        return viewTypeEnum;
    }
}
