/*
 * Shared base for news items parsed from JSON. Its annotated setters write common fields into the
 * NFVBDataBean held in data or into its ExtraInfo, and its predicates read those fields back to
 * classify the item. Subclasses must create data before parsing, since each setter and predicate
 * goes through a safe cast and does nothing, or reports false, when data is null.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.base.util.UtilsDate
import br.com.obnelia.tools.base.util.constants.BaseConstants
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardSubType
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.model.business.TargetGroupInterface
import com.fasterxml.jackson.annotation.JsonSetter
import java.util.Date

abstract class BaseNFVBBean<T : NFVBDataBean> : TimelineItemBean<T>(), TargetGroupInterface {
    /**
     * Each setter casts data with as?, so a null data drops the value instead of throwing.
     */
    @JsonSetter("amp")
    fun setAmp(amp: Boolean) {
        (data as? NFVBDataBean)?.extra?.amp = amp
    }

    @JsonSetter("category")
    fun setCategory(category: String) {
        (data as? NFVBDataBean)?.category = category
    }

    @JsonSetter("external")
    fun setExternal(external: Boolean) {
        (data as? NFVBDataBean)?.extra?.external = external
    }

    @JsonSetter("header")
    fun setHeader(header: String) {
        (data as? NFVBDataBean)?.header = header
    }

    @JsonSetter("hot-news")
    fun setHotNews(hotNews: Boolean) {
        (data as? NFVBDataBean)?.hotNews = hotNews
    }

    @JsonSetter("offline-read-url")
    fun setOfflineReadUrl(offlineReadUrl: String) {
        (data as? NFVBDataBean)?.extra?.offlineReadUrl = offlineReadUrl
    }

    @JsonSetter("open-native-browser")
    fun setOpenNativeBrowser(openNativeBrowser: Boolean) {
        (data as? NFVBDataBean)?.extra?.openNativeBrowser = openNativeBrowser
    }

    @JsonSetter("parametrized-url")
    fun setParametrizedUrl(parametrizedUrl: String) {
        (data as? NFVBDataBean)?.extra?.parametrizedUrl = parametrizedUrl
    }

    @JsonSetter("reference-date")
    fun setReferenceDate(referenceDate: Long) {
        (data as? NFVBDataBean)?.referenceDate = referenceDate
    }

    @JsonSetter("related")
    fun setRelated(related: Boolean) {
        (data as? NFVBDataBean)?.related = related
    }

    @JsonSetter("section")
    fun setSection(section: String) {
        (data as? NFVBDataBean)?.section = section
    }

    @JsonSetter("share-url")
    fun setShareUrl(shareUrl: String) {
        (data as? NFVBDataBean)?.extra?.shareUrl = shareUrl
    }

    @JsonSetter("subtitle")
    fun setSubtitle(subtitle: String) {
        (data as? NFVBDataBean)?.subtitle = subtitle
    }

    @JsonSetter("thumb")
    fun setThumb(thumb: String) {
        (data as? NFVBDataBean)?.thumb = thumb
    }

    @JsonSetter("title")
    fun setTitle(title: String) {
        (data as? NFVBDataBean)?.title = title
    }

    fun hasThumb(): Boolean {
        // A null data, a null thumb and an empty string all count as no thumb.
        return !(data as? NFVBDataBean)?.thumb.isNullOrEmpty()
    }

    fun isFeed(): Boolean {
        // The match is exact and case-sensitive, and a null category or null data yields false
        // rather than an exception; the other category checks work the same way.
        return (data as? NFVBDataBean)?.category.equals("feed")
    }

    fun isHeadline(): Boolean {
        return (data as? NFVBDataBean)?.category.equals("headline")
    }

    fun isHighlight(): Boolean {
        return (data as? NFVBDataBean)?.category.equals("highlight")
    }

    fun isHotNews(): Boolean {
        return (data as? NFVBDataBean)?.hotNews ?: false
    }

    fun isLive(): Boolean {
        return (data as? NFVBDataBean)?.category.equals("live")
    }

    fun isRelated(): Boolean {
        return (data as? NFVBDataBean)?.related ?: false
    }

    fun isSuperPhoto(): Boolean {
        return (data as? NFVBDataBean)?.category.equals("superphoto")
    }

    /**
     * Only live items get groups: live, plus live-hot for hot news or live-<section> otherwise.
     * For example, section sp without hot news gives [live, live-sp], and a null section gives the
     * text live-null; any other item returns an empty list.
     */
    override fun getTargetGroups(): MutableList<String> {
        val targets = mutableListOf<String>()

        if (isLive()) {
            targets.add("live")
            if (isHotNews()) {
                targets.add("live-hot")
            } else {
                (data as? NFVBDataBean)?.let { targets.add("live-${it.section}") }
            }
        }

        return targets
    }

    fun chooseBySubtype() = chooseBySubtype(this)

    fun chooseByType() = chooseByType(this)

    companion object {
        // Branches are tried top to bottom and the first true one wins. A highlight that has no
        // thumb and is not hot news becomes NO_PHOTO, not HIGHLIGHT_NO_PHOTO. A highlight with a
        // thumb is HIGHLIGHT whether hot or not, and superphoto ignores the thumb. Live and
        // unknown categories keep DEFAULT.
        fun chooseBySubtype(bean: BaseNFVBBean<*>): NFVBCardSubType {
            var type = NFVBCardSubType.DEFAULT
            when {
                bean.isFeed() && bean.hasThumb() -> type = NFVBCardSubType.DEFAULT
                bean.isFeed() && !bean.hasThumb() -> type = NFVBCardSubType.NO_PHOTO
                bean.isHighlight() && !bean.isHotNews() && !bean.hasThumb() -> type = NFVBCardSubType.NO_PHOTO
                bean.isHeadline() && bean.hasThumb() -> type = NFVBCardSubType.HEADLINE
                bean.isHeadline() && !bean.hasThumb() -> type = NFVBCardSubType.HEADLINE_NO_PHOTO
                bean.isHighlight() && bean.isHotNews() && bean.hasThumb() -> type = NFVBCardSubType.HIGHLIGHT
                bean.isHighlight() && !bean.isHotNews() && bean.hasThumb() -> type = NFVBCardSubType.HIGHLIGHT
                bean.isHighlight() && bean.isHotNews() && !bean.hasThumb() -> type = NFVBCardSubType.HIGHLIGHT_NO_PHOTO
                bean.isSuperPhoto() -> type = NFVBCardSubType.SUPER_PHOTO
            }
            return type
        }

        // Returns the types that override the category subtype; null means none applies and the
        // caller falls back to chooseBySubtype. Live is checked first, so a live item that is also
        // related is still LIVE or LIVE_NO_PHOTO.
        fun chooseByType(bean: BaseNFVBBean<*>): NFVBCardType? {
            return when {
                bean.isLive() && bean.hasThumb() -> NFVBCardType.LIVE
                bean.isLive() && !bean.hasThumb() -> NFVBCardType.LIVE_NO_PHOTO
                bean.isRelated() && bean.isFeed() -> NFVBCardType.RELATED_FEED
                // A related highlight that is not hot news is shown like a related feed; a hot one
                // drops to the plain RELATED branch below.
                bean.isRelated() && bean.isHighlight() && !bean.isHotNews() -> NFVBCardType.RELATED_FEED
                bean.isRelated() -> NFVBCardType.RELATED
                else -> null
            }
        }

        // The timestamp's decimal digits are read with the pattern yyyyMMddHHmmss in the pt-BR
        // locale and the zone constant, so the Long holds the digits of a calendar date and time.
        fun toDate(timestamp: Long): Date {
            return UtilsDate.parseDate(timestamp.toString(), BaseConstants.LOCALE_PT_BR, "yyyyMMddHHmmss", BaseConstants.SP_TIMEZONE)
        }
    }
}
