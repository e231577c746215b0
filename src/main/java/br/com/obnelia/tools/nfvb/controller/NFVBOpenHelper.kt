package br.com.obnelia.tools.nfvb.controller

import br.com.obnelia.tools.base.view.AbstractUOLActivity
import br.com.obnelia.tools.config.model.bean.UOLDictionary
import br.com.obnelia.tools.nfvb.controller.timeline.OpenAlbum
import br.com.obnelia.tools.nfvb.controller.timeline.OpenBlog
import br.com.obnelia.tools.nfvb.controller.timeline.OpenNFVB
import br.com.obnelia.tools.nfvb.controller.timeline.OpenNews
import br.com.obnelia.tools.nfvb.controller.timeline.OpenVideo
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean
import br.com.obnelia.tools.nfvb.view.timeline.AlbumCard
import br.com.obnelia.tools.nfvb.view.timeline.BlogCard
import br.com.obnelia.tools.nfvb.view.timeline.VideoCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.webview.model.bean.MenuClickBean

/**
 * Opens a news card of the timeline: an album in the gallery, a video in the player, a blog post in the
 * blog browser and any other news in the browser, with what the screen gives (the parent screen, the
 * dictionary of its parametrized urls, a toolbar item).
 */
class NFVBOpenHelper private constructor(private val item: TimelineCard) {

    class OpenData {
        var parentActivity: Class<*>? = null
        var sectionBean: SectionConfigBean? = null
        var adsTag: String? = null
        var dictionary: UOLDictionary? = null
        var menuClickBean: MenuClickBean? = null
        var savedItemInterface: OpenNews.SavedItemInterface? = null
    }

    private val openData = OpenData()

    fun with(parentActivity: Class<*>?) = apply { openData.parentActivity = parentActivity }

    fun with(dictionary: UOLDictionary?) = apply { openData.dictionary = dictionary }

    fun with(menuClickBean: MenuClickBean?) = apply { openData.menuClickBean = menuClickBean }

    fun openFrom(activity: AbstractUOLActivity) = opener().open(activity)

    private fun opener(): OpenNFVB = when (item.cardData) {
        is AlbumCard -> OpenAlbum(item, openData)
        is VideoCard -> OpenVideo(item, openData)
        is BlogCard -> OpenBlog(item, openData)
        else -> OpenNews(item, openData)
    }

    companion object {
        @JvmStatic
        fun create(item: TimelineCard) = NFVBOpenHelper(item)
    }
}
