/*
 * Numbers each timeline card type from 1 to 34 as a TimelineType, grouped in blocks by module, and
 * offers number ranges and lookup by number.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineType

enum class NFVBCardType(override val value: Int) : TimelineType {
    // News
    NEWS_FEED(1),
    NEWS_HIGHLIGHT(2),
    NEWS_HEADLINE(3),
    NEWS_FEED_NO_PHOTO(4),
    NEWS_HIGHLIGHT_NO_PHOTO(5),
    NEWS_HEADLINE_NO_PHOTO(6),
    NEWS_SUPER_PHOTO(7),
    // Album
    ALBUM_FEED(8),
    ALBUM_HIGHLIGHT(9),
    ALBUM_HEADLINE(10),
    ALBUM_FEED_NO_PHOTO(11),
    ALBUM_HIGHLIGHT_NO_PHOTO(12),
    ALBUM_HEADLINE_NO_PHOTO(13),
    ALBUM_SUPER_PHOTO(14),
    // Video
    VIDEO_FEED(15),
    VIDEO_HIGHLIGHT(16),
    VIDEO_HEADLINE(17),
    VIDEO_FEED_NO_PHOTO(18),
    VIDEO_HIGHLIGHT_NO_PHOTO(19),
    VIDEO_HEADLINE_NO_PHOTO(20),
    VIDEO_SUPER_PHOTO(21),
    // Blog
    BLOG_FEED(22),
    BLOG_HIGHLIGHT(23),
    BLOG_HEADLINE(24),
    BLOG_FEED_NO_PHOTO(25),
    BLOG_HIGHLIGHT_NO_PHOTO(26),
    BLOG_HEADLINE_NO_PHOTO(27),
    BLOG_SUPER_PHOTO(28),
    // Related
    RELATED(29),
    RELATED_FEED(30),
    // Live
    LIVE(31),
    LIVE_NO_PHOTO(32),
    LIVE_FOOTER(33),
    // Newsletter
    NEWSLETTER(34);

    companion object {
        /**
         * Built from the first and last declared entries, giving 1..34, so it holds only while
         * declaration order follows ascending values.
         */
        fun range() = IntRange(values().first().value, values().last().value)
        /**
         * Seven news values, 1..7.
         */
        fun newsRange() = IntRange(NEWS_FEED.value, NEWS_SUPER_PHOTO.value)
        fun blogRange() = IntRange(BLOG_FEED.value, BLOG_SUPER_PHOTO.value)
        /**
         * Spans RELATED through NEWSLETTER, 29..34, so live cards fall inside it too.
         */
        fun specialNewsRange() = IntRange(RELATED.value, NEWSLETTER.value)

        fun valueOf(type: Int): NFVBCardType {
            // Linear search; throws NoSuchElementException when no entry has that number, for
            // example valueOf(35).
            return NFVBCardType.values().first { it.value == type }
        }
    }
}
