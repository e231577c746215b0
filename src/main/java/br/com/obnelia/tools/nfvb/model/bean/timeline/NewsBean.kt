/*
 * Turns a parsed news item into a NewsCard. The card type comes from chooseByType or, failing
 * that, from mapping the result of chooseBySubtype. All other card fields are copied from the
 * NewsDataBean created at construction.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardSubType
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * News bean for jackson
 */
internal class NewsBean : BaseNFVBBean<NewsDataBean>() {

    init {
        data = NewsDataBean()
    }

    override fun convertToCardData(): TimelineCardData? {
        var type: NFVBCardType? = chooseByType()

        // The subtype is consulted only when chooseByType gives null; for example
        // HEADLINE_NO_PHOTO yields NEWS_HIGHLIGHT_NO_PHOTO, and a null or unlisted subtype falls
        // to NEWS_FEED.
        if (type == null) {
            // Highlight subtypes use headline cards and headline subtypes use highlight cards
            type = when (chooseBySubtype()) {
                NFVBCardSubType.NO_PHOTO -> NFVBCardType.NEWS_FEED_NO_PHOTO
                NFVBCardSubType.HIGHLIGHT -> NFVBCardType.NEWS_HEADLINE
                NFVBCardSubType.HIGHLIGHT_NO_PHOTO -> NFVBCardType.NEWS_HEADLINE_NO_PHOTO
                NFVBCardSubType.HEADLINE -> NFVBCardType.NEWS_HIGHLIGHT
                NFVBCardSubType.HEADLINE_NO_PHOTO -> NFVBCardType.NEWS_HIGHLIGHT_NO_PHOTO
                NFVBCardSubType.SUPER_PHOTO -> NFVBCardType.NEWS_SUPER_PHOTO
                else -> NFVBCardType.NEWS_FEED
            }
        }

        // Yields null only when data is null; referenceDate goes through toDate only when set,
        // otherwise the card gets null.
        return data?.run {

            return@run NewsCard(title,
                    subtitle,
                    header,
                    thumb,
                    referenceDate?.run { toDate(this) },
                    hotNews,
                    category,
                    section,
                    extra,
                    type)
        }
    }

    @JsonSetter("webview-url")
    fun setWebviewUrl(webviewUrl: String) {
        // Writes into the shared extra object, so the call does nothing if data is null.
        data?.extra?.url = webviewUrl
    }
}
