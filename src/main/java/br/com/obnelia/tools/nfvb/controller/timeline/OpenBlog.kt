/*
 * Opens blog cards in the blog browser. It swaps in a BlogBrowserBean that holds both the shared
 * browser fields and the blogger fields. openInternal then adds a metrics track and the blog
 * schema before starting BlogBrowserStarter.
 */
package br.com.obnelia.tools.nfvb.controller.timeline

import br.com.obnelia.tools.base.view.AbstractUOLActivity
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.BlogContentMetricsTrack
import br.com.obnelia.tools.nfvb.view.browser.BlogBrowserBean
import br.com.obnelia.tools.nfvb.view.browser.BlogBrowserStarter
import br.com.obnelia.tools.nfvb.view.timeline.BlogCard
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

class OpenBlog(item: TimelineCard, openData: NFVBOpenHelper.OpenData) : OpenNFVB(item, openData) {

    /**
     * Lazy, so the bean is built once per instance. OpenNFVB.open reads it first, so the blogger
     * fields are filled even when a native or external browser ends up opening the card.
     */
    override val browserBean: BlogBrowserBean by lazy {
        val bean = BlogBrowserBean()
        populateBrowserBean(bean)
        // Runs after the generic fill and only sets blogger fields.
        populateBlogBrowserBean(bean)
        bean
    }

    private fun populateBlogBrowserBean(bean: BlogBrowserBean) {
        // The cast throws ClassCastException for any card data that is not a BlogCard.
        val card = item.cardData as BlogCard
        bean.bloggerName = card.bloggerName
        bean.iconUrl = card.bloggerIcon
        bean.feedUrl = card.bloggerUrl
    }

    override fun openInternal(activity: AbstractUOLActivity) {
        // The track gets the blogger name, the card title (shareTitle) and the section name
        // (title), all read back from the cached bean.
        browserBean.metricsTrack = (BlogContentMetricsTrack(browserBean.bloggerName,
                browserBean.shareTitle, browserBean.title))

        // The cached bean is changed on each call, so a repeated open overwrites the track and
        // schema.
        browserBean.schema = activity.getString(R.string.blog_schema)

        BlogBrowserStarter.openBrowser(browserBean, activity, openData.parentActivity)
    }
}
