package br.uol.noticias.model.business.home

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean
import br.com.obnelia.tools.request.model.business.UIRequestListener
import br.uol.noticias.idleUntil
import br.uol.noticias.model.bean.home.HomeRawDataBean
import br.uol.noticias.model.bean.modules.parser.ForecastStocksModuleBean
import br.uol.noticias.model.bean.modules.parser.LastNewsModule
import br.uol.noticias.model.bean.modules.parser.PollModuleBean
import br.uol.noticias.model.bean.modules.parser.SectionHeaderModuleBean
import br.uol.noticias.serveConfig
import org.apache.http.cookie.Cookie
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class HomeBOTest {

    private val server = serveConfig()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theHomeDocumentBecomesTheNewsAndModulesTheCarLinkReads() {
        var outcome: Any? = null
        HomeBO<HomeRawDataBean>().getHomeData(object : UIRequestListener<HomeRawDataBean> {
            override fun onSuccess(result: HomeRawDataBean?, cookies: List<Cookie>?, headers: Map<String, String>?) {
                outcome = result
            }
            override fun onError(code: Int, e: UOLCommRequestException?) { outcome = "error $code $e" }
            override fun onTimeout() { outcome = "timeout" }
        }, null, false)
        idleUntil { outcome != null }

        val feed = (outcome as? HomeRawDataBean ?: throw AssertionError(outcome.toString())).feed
        val news = feed.filterIsInstance<NewsItemBean>().first()
        assertEquals("Chuva forte alaga ruas e fecha estações em São Paulo", news.title)
        assertEquals(server.url("/news/chuva-sao-paulo.html"), news.webviewUrl)
        assertEquals(listOf("economia", "esporte"), feed.filterIsInstance<SectionHeaderModuleBean>().map { it.section })
        assertEquals(listOf(ForecastStocksModuleBean::class, PollModuleBean::class, LastNewsModule::class),
            feed.filter { it is ForecastStocksModuleBean || it is PollModuleBean || it is LastNewsModule }.map { it::class })
    }
}
