/*
 * Turns a parsed newsletter item into a NewsletterCard, copying the fields of its
 * NewsletterDataBean and always using the NEWSLETTER card type, with no type or subtype lookup.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * Newsletter bean for jackson
 */
internal class NewsletterBean : BaseNFVBBean<NewsletterDataBean>() {

    init {
        data = NewsletterDataBean()
    }

    override fun convertToCardData(): TimelineCardData? {
        // Yields null only when data is null; an unset referenceDate reaches the card as null
        // instead of going through toDate.
        return data?.run {
            return@run NewsletterCard(title,
                    subtitle,
                    header,
                    thumb,
                    referenceDate?.run { toDate(this) },
                    hotNews,
                    category,
                    section,
                    extra,
                    NFVBCardType.NEWSLETTER)
        }
    }

    @JsonSetter("webview-url")
    fun setWebviewUrl(webviewUrl: String) {
        data?.extra?.url = webviewUrl
    }
}
