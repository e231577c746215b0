/*
 * Turns a push notification payload into a timeline card so a pushed item can appear in the feed.
 * Only PushDataBean payloads are handled. The link fields are gathered into one ExtraInfo, a title
 * is chosen, and the card class is picked from the item type string. The card is then wrapped in a
 * TimelineCard, and any unhandled payload or type yields null.
 */
package br.uol.noticias.model.business.push

import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.nfvb.model.enums.NFVBItemType
import br.com.obnelia.tools.nfvb.view.timeline.AlbumCard
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.BlogCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard
import br.com.obnelia.tools.nfvb.view.timeline.VideoCard
import br.com.obnelia.tools.push.model.bean.PushData
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.uol.noticias.model.bean.push.PushDataBean

import java.util.Date

object PushUtils {
    @JvmStatic
    fun getTimelineCard(pushData: PushData<*>): TimelineCard? {
        // Any other PushData implementation skips this block and reaches the final return null.
        if (pushData is PushDataBean) {
            val extraInfo = ExtraInfo().apply {
                url = pushData.url
                shareUrl = pushData.shareUrl
                offlineReadUrl = pushData.offlineUrl
                external = pushData.isExternal
            }
            // Newest non-empty title version wins
            val title = when {
                // For example, v3 null, v2 "" and v1 "Breaking" give "Breaking". If all three are
                // null or empty, the title is "".
                !pushData.v3PushTitle.isNullOrEmpty() -> pushData.v3PushTitle
                !pushData.v2PushTitle.isNullOrEmpty() -> pushData.v2PushTitle
                !pushData.v1PushTitle.isNullOrEmpty() -> pushData.v1PushTitle
                else -> ""
            }
            // Each branch passes the same header, thumb, category and section fields.
            // referenceDate is read as epoch milliseconds by Date(long), and the flag after it is
            // always false.
            val card: BaseNFVBCard? = when (NFVBItemType.getValue(pushData.type)) {
                NFVBItemType.NEWS -> NewsCard(title, null, pushData.header,
                        pushData.thumb, Date(pushData.referenceDate), false,
                        pushData.category.value, pushData.section,
                        extraInfo,
                        NFVBCardType.NEWS_FEED)

                NFVBItemType.PHOTOS -> AlbumCard(title, null, pushData.header,
                        pushData.thumb, Date(pushData.referenceDate), false,
                        pushData.category.value, pushData.section,
                        extraInfo,
                        NFVBCardType.NEWS_FEED)

                NFVBItemType.VIDEOS -> VideoCard(title, null, pushData.header,
                        pushData.thumb, Date(pushData.referenceDate), false,
                        pushData.category.value, pushData.section, null,
                        extraInfo,
                        NFVBCardType.NEWS_FEED)

                // Blog cards take two extra null arguments and also receive the push URL directly,
                // besides the copy in extraInfo.
                NFVBItemType.BLOG -> BlogCard(title, null, pushData.header,
                        pushData.thumb, Date(pushData.referenceDate), false,
                        pushData.category.value, pushData.section, null, null,
                        pushData.url, extraInfo,
                        NFVBCardType.NEWS_FEED)

                // Newsletter cards are the only ones given NFVBCardType.NEWSLETTER; the other
                // branches use NEWS_FEED.
                NFVBItemType.NEWSLETTER -> NewsletterCard(title, null, pushData.header,
                        pushData.thumb, Date(pushData.referenceDate), false,
                        pushData.category.value, pushData.section,
                        extraInfo,
                        NFVBCardType.NEWSLETTER)

                else -> null
            }

            // An unmatched type leaves card null, so the safe call returns null instead of
            // wrapping it.
            return card?.let { TimelineCard(it, null) }
        }

        return null
    }

}
