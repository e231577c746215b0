/*
 * Turns a blog post entry read from JSON into a BlogCard. The JSON setters here and in
 * BaseNFVBBean fill one BlogDataBean, including a nested blogger object. convertToCardData picks
 * the card type with the same two-step rule as albums, then builds the card.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.BlogCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardSubType
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import com.fasterxml.jackson.annotation.JsonSetter

class BlogBean : BaseNFVBBean<BlogDataBean>() {
    /**
     * Created before parsing so that setters writing through data? have a target.
     */
    init {
        data = BlogDataBean()
    }

    @JsonSetter("blogger")
    fun setBlogger(blogger: BloggerDataBean) {
        data?.blogger = blogger
    }

    @JsonSetter("post-url")
    fun setWebviewUrl(webviewUrl: String) {
        data?.extra?.url = webviewUrl
    }

    override fun convertToCardData(): TimelineCardData? {
        // Live or related types from chooseByType take priority; otherwise the subtype maps to a
        // blog type, with DEFAULT and any unmapped value becoming BLOG_FEED.
        val subtype = BaseNFVBBean.chooseByType(this) ?: when(BaseNFVBBean.chooseBySubtype(this)) {
            NFVBCardSubType.NO_PHOTO -> NFVBCardType.BLOG_FEED_NO_PHOTO
            NFVBCardSubType.HIGHLIGHT -> NFVBCardType.BLOG_HIGHLIGHT
            NFVBCardSubType.HIGHLIGHT_NO_PHOTO -> NFVBCardType.BLOG_HIGHLIGHT_NO_PHOTO
            NFVBCardSubType.HEADLINE -> NFVBCardType.BLOG_HEADLINE
            NFVBCardSubType.HEADLINE_NO_PHOTO -> NFVBCardType.BLOG_HEADLINE_NO_PHOTO
            NFVBCardSubType.SUPER_PHOTO -> NFVBCardType.BLOG_SUPER_PHOTO
            else -> NFVBCardType.BLOG_FEED
        }

        // When no blogger object was parsed, the three blogger fields reach the card as null.
        return data?.let {
            BlogCard(it.title,
                    data?.subtitle,
                    data?.header,
                    data?.thumb,
                    it.referenceDate?.let(BaseNFVBBean.Companion::toDate),
                    data?.hotNews,
                    data?.category,
                    data?.section,
                    data?.blogger?.bloggerName,
                    data?.blogger?.bloggerIcon,
                    data?.blogger?.bloggerFeedUrl,
                    it.extra,
                    subtype)
        }
    }
}
