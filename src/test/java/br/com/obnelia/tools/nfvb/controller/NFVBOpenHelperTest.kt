package br.com.obnelia.tools.nfvb.controller

import android.content.Intent

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.base.view.AbstractUOLActivity
import br.com.obnelia.tools.config.model.bean.UOLDictionary
import br.com.obnelia.tools.gallery.model.bean.GalleryAlbumDataBean
import br.com.obnelia.tools.gallery.view.GalleryActivity
import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.nfvb.view.VideoActivity
import br.com.obnelia.tools.nfvb.view.browser.BlogBrowserBean
import br.com.obnelia.tools.nfvb.view.timeline.AlbumCard
import br.com.obnelia.tools.nfvb.view.timeline.BlogCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.nfvb.view.timeline.VideoCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.webview.model.bean.BrowserBean
import br.com.obnelia.tools.webview.model.business.BrowserManager
import br.com.obnelia.tools.webview.view.BrowserActivity
import br.com.obnelia.tools.webview.view.external.ExternalBrowserActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class NFVBOpenHelperTest {

    /** The timeline screen a card is opened from. */
    class Screen : AbstractUOLActivity()

    private fun extra(url: String) = ExtraInfo().apply { this.url = url }

    @Test
    fun eachKindOfCardOpensInItsOwnScreen() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        fun open(card: TimelineCardData): Intent {
            NFVBOpenHelper.create(TimelineCard(card)).openFrom(screen)
            return shadowOf(screen).nextStartedActivity
        }

        val news = open(NewsCard("Juros", extraInfo = extra("https://127.0.0.1:8080/news/juros.html"), type = NFVBCardType.NEWS_FEED))
        assertEquals(BrowserActivity::class.java.name, news.component!!.className)
        val newsBean = news.getSerializableExtra(BrowserManager.EXTRA_CONTENT_BROWSER_BEAN) as BrowserBean
        assertEquals("https://127.0.0.1:8080/news/juros.html", newsBean.mobileUrl)
        assertEquals("uol-news", newsBean.schema)
        assertEquals("Notícias", newsBean.title)

        val video = open(VideoCard("Gol", extraInfo = extra("https://127.0.0.1:8080/videos/gol.mp4"), type = NFVBCardType.VIDEO_FEED))
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals("https://127.0.0.1:8080/videos/gol.mp4", video.getStringExtra(VideoActivity.EXTRA_VIDEO_URL))

        val album = open(AlbumCard("Final", extraInfo = extra("https://127.0.0.1:8080/albums/final-estadual.json"),
            type = NFVBCardType.ALBUM_FEED))
        assertEquals(GalleryActivity::class.java.name, album.component!!.className)
        val albumBean = album.getSerializableExtra(GalleryActivity.EXTRA_GALLERY_DATA) as GalleryAlbumDataBean
        assertEquals("https://127.0.0.1:8080/albums/final-estadual.json", albumBean.albumUrl)
        assertEquals("uol-album", albumBean.schema)

        val blog = open(BlogCard("Coluna", bloggerName = "Josias", extraInfo = extra("https://127.0.0.1:8080/blogs/coluna.html"),
            type = NFVBCardType.BLOG_FEED))
        assertEquals(BrowserActivity::class.java.name, blog.component!!.className)
        val blogBean = blog.getSerializableExtra(BrowserManager.EXTRA_CONTENT_BROWSER_BEAN) as BlogBrowserBean
        assertEquals("https://127.0.0.1:8080/blogs/coluna.html", blogBean.mobileUrl)
        assertEquals("Josias", blogBean.bloggerName)
        assertEquals("uol-blog", blogBean.schema)
    }

    @Test
    fun theNativeBrowserWinsOverTheExternalOneWhichWinsOverTheAppsBrowser() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        fun open(native: Boolean, external: Boolean): Intent {
            val extraInfo = extra("https://127.0.0.1:8080/news/juros.html").apply {
                openNativeBrowser = native
                this.external = external
            }
            NFVBOpenHelper.create(TimelineCard(NewsCard("Juros", extraInfo = extraInfo, type = NFVBCardType.NEWS_FEED)))
                .openFrom(screen)
            return shadowOf(screen).nextStartedActivity
        }

        val native = open(native = true, external = true)
        assertEquals(Intent.ACTION_VIEW, native.action)
        assertEquals("https://127.0.0.1:8080/news/juros.html", native.dataString)
        assertEquals(ExternalBrowserActivity::class.java.name, open(native = false, external = true).component!!.className)
        assertEquals(BrowserActivity::class.java.name, open(native = false, external = false).component!!.className)
    }

    @Test
    fun aCardWithAParametrizedUrlOpensItFilledFromTheDictionary() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val extraInfo = extra("https://127.0.0.1:8080/news/tempo.html").apply {
            parametrizedUrl = "https://127.0.0.1:8080/news/tempo.html?cidade=\${cidade}"
        }
        val dictionary = UOLDictionary().apply { setValue("cidade", "campinas") }

        NFVBOpenHelper.create(TimelineCard(NewsCard("Tempo", extraInfo = extraInfo, type = NFVBCardType.NEWS_FEED)))
            .with(dictionary).openFrom(screen)

        val bean = shadowOf(screen).nextStartedActivity.getSerializableExtra(BrowserManager.EXTRA_CONTENT_BROWSER_BEAN) as BrowserBean
        assertEquals("https://127.0.0.1:8080/news/tempo.html?cidade=campinas", bean.mobileUrl)
    }
}
