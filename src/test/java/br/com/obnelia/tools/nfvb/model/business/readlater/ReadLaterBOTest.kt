package br.com.obnelia.tools.nfvb.model.business.readlater

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.nfvb.enums.NotificationsFeedStatusEnum
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean
import br.com.obnelia.tools.nfvb.model.bean.BloggerItemBean
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class ReadLaterBOTest {

    private val bo = ReadLaterBO()

    private fun news(url: String, status: NotificationsFeedStatusEnum? = null) = NewsItemBean().apply {
        webviewUrl = url
        title = "Notícia $url"
        setReferenceDate(20250314093000L)
        this.status = status
    }

    private fun post(url: String) = BlogPostItemBean().apply {
        postUrl = url
        title = "Post $url"
        setReferenceDate(20250314093000L)
        bloggerItem = BloggerItemBean().apply { feedUrl = "https://127.0.0.1:8080/blogs/josias"; name = "Josias" }
    }

    private fun url(item: NFVBItemBaseBean) = (item as? NewsItemBean)?.webviewUrl ?: (item as BlogPostItemBean).postUrl

    @Test
    fun savedNewsAndPostsAreListedNewestFirstAndDeleted() {
        val first = news("https://127.0.0.1:8080/news/bo-1.html")
        val blog = post("https://127.0.0.1:8080/blogs/bo-2.html")
        val last = news("https://127.0.0.1:8080/news/bo-3.html")
        listOf(first, blog, last).forEach { bo.save(it); Thread.sleep(5) }
        val mine = listOf(first, blog, last).map { url(it) }

        assertEquals(mine.reversed(), bo.selectAll().map { url(it) }.filter { it in mine })
        assertEquals("Post https://127.0.0.1:8080/blogs/bo-2.html", bo.select(blog)!!.title)
        assertNull(bo.select(news("https://127.0.0.1:8080/news/bo-never-saved.html")))

        bo.delete(first)
        assertNull(bo.select(first))
        bo.batchDelete(listOf(blog, last))
        assertEquals(emptyList<String>(), bo.selectAll().map { url(it) }.filter { it in mine })
    }

    @Test
    fun aRemovedNewsStaysRemovedWhenSavedAgain() {
        val url = "https://127.0.0.1:8080/news/bo-removed.html"
        bo.save(news(url, NotificationsFeedStatusEnum.REMOVED))
        bo.save(news(url, NotificationsFeedStatusEnum.READ))
        assertEquals(NotificationsFeedStatusEnum.REMOVED, bo.select(news(url))!!.status)

        val readUrl = "https://127.0.0.1:8080/news/bo-read.html"
        bo.save(news(readUrl, NotificationsFeedStatusEnum.READ))
        bo.save(news(readUrl, NotificationsFeedStatusEnum.DEFAULT))
        assertEquals(NotificationsFeedStatusEnum.DEFAULT, bo.select(news(readUrl))!!.status)
    }
}
