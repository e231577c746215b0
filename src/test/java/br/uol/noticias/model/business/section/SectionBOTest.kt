package br.uol.noticias.model.business.section

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean
import br.com.obnelia.tools.request.model.business.UIRequestListener
import br.uol.noticias.idleUntil
import br.uol.noticias.model.bean.section.SectionDataBean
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
class SectionBOTest {

    private val server = serveConfig()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theSectionDocumentOfTheAskedSectionAndChannelsBecomesItsItems() {
        var outcome: Any? = null
        SectionBO().getSectionData("economia", listOf("cotidiano", "saude"), 10, null,
            object : UIRequestListener<SectionDataBean> {
                override fun onSuccess(result: SectionDataBean?, cookies: List<Cookie>?, headers: Map<String, String>?) {
                    outcome = result
                }
                override fun onError(code: Int, e: UOLCommRequestException?) { outcome = "error $code $e" }
                override fun onTimeout() { outcome = "timeout" }
            }, null)
        idleUntil { outcome != null }

        val items = (outcome as? SectionDataBean ?: throw AssertionError(outcome.toString())).items
        assertEquals("Banco Central mantém juros pela terceira reunião seguida",
            items.filterIsInstance<NewsItemBean>().single { it.section == "economia" }.title)
        assertEquals(4, items.size)
        assertEquals("section=economia&channels=cotidiano%2Csaude&size=10", server.requests("GET", "/feeds/section").single().query)
    }
}
