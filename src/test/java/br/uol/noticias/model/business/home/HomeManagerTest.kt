package br.uol.noticias.model.business.home

import br.com.obnelia.tools.base.TestUOLApplication
import br.uol.noticias.idleUntil
import br.uol.noticias.serveConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class HomeManagerTest {

    private val server = serveConfig()

    @After
    fun tearDown() = server.stop()

    @Test
    fun eachSectionOfTheHomeIsClosedByItsButtonAndLastNewsStaysLast() {
        HomeManager.sInstance = null
        val manager = HomeManager.getInstance()
        manager.loadHomeData(false)
        idleUntil { !manager.isEmpty }

        // the served section footers (a timeline type) are left out; the manager adds its own buttons
        assertEquals(listOf("NewsItemBean", "ForecastStocksModuleBean", "NewsItemBean",
            "SectionHeaderModuleBean", "NewsItemBean", "VideoItemBean", "SectionButtonModuleBean",
            "SectionHeaderModuleBean", "PhotoItemBean", "NewsItemBean", "PollModuleBean", "SectionButtonModuleBean",
            "LastNewsModule"), manager.fullHomeData.map { it.javaClass.simpleName })
        // each module (the strip, the headers, the poll) is kept under its row, the added buttons counted
        manager.getModulesBeans(null).forEach { (row, module) -> assertSame(module, manager.fullHomeData[row]) }
    }
}
