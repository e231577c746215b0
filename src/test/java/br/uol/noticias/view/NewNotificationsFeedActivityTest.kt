package br.uol.noticias.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.tools.ads.ShadowGoogleApiAvailability
import br.com.obnelia.tools.ads.view.UOLAds
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import br.uol.noticias.AppDevice
import br.uol.noticias.firstRun
import br.uol.noticias.leaveStart
import br.uol.noticias.R
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.contentserver.ContentServer

/**
 * The notifications feed as the app opens it after a first run that chose the important news: the feed of the content
 * server for those push tags, and the options sheet of its cards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class])
class NewNotificationsFeedActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer.start(0)
    private val rain = "Chuva forte alaga ruas e fecha estações em São Paulo"
    private val others = listOf("Banco Central mantém juros pela terceira reunião seguida",
        "Seleção é convocada para as eliminatórias", "Edição da manhã: o que você precisa saber hoje")

    @After
    fun tearDown() {
        leaveStart()
        server.stop()
    }

    private fun openFeed(notifications: String = "Notícias importantes"): AppDevice =
        firstRun(server, notifications).apply { launch(Intent(app, NewNotificationsFeedActivity::class.java)) }

    private fun AppDevice.texts() = roots(top!!).flatMap { views(it) }.filter { it.isShown && it is TextView }
        .map { (it as TextView).text.toString() }

    @Test
    fun loadsTheFeedForThePushTagsAndShowsItsCards() {
        val device = openFeed()

        assertEquals("tags=noticias-importantes,noticias-urgentes",
            URLDecoder.decode(server.requests("GET", "/feeds/notifications").last().query, "UTF-8"))
        assertTrue(device.texts().containsAll(listOf(rain, others[0])))
    }

    @Test
    fun afterChoosingOnlyUrgentNewsTheFeedListsOnlyTheUrgentItems() {
        val texts = openFeed("Somente notícias urgentes").texts()

        assertTrue(rain in texts)
        assertEquals(emptyList<String>(), others.filter { it in texts })
    }

    @Test
    fun theFeedShowsItsAdCardAfterItsNotifications() {
        val device = openFeed()
        val list = device.top!!.findViewById<RecyclerView>(R.id.rv_timeline)!!
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        device.settle()

        val ads = device.views(list).filterIsInstance<UOLAds>().single()
        val card = ads.getChildAt(0)
        assertEquals("notificacoes-medium-rectangle", ads.mAdsTag)
        assertEquals(Color.rgb(245, 245, 245), (card.background as ColorDrawable).color)
        assertEquals((250 * card.resources.displayMetrics.density).toInt(), card.height) // a medium rectangle's
    }

    @Test
    fun theOptionsSheetMarksAsReadSavesSharesAndDeletesTheStoredItem() {
        val device = openFeed()
        val url = server.url("/news/chuva-sao-paulo.html")
        fun status() = runBlocking(Dispatchers.IO) { NFVBRepository.selectAll() }.single { it.extraInfo.url == url }.status
        fun option(text: String) {
            val title = device.views(device.top!!.window.decorView).first { (it as? TextView)?.text == rain }
            val card = generateSequence(title) { it.parent as? View }.first { it.parent is RecyclerView }
            card.findViewById<View>(R.id.notifications_feed_card_options)!!.performClick()
            device.settle()
            assertTrue(device.tap(text))
        }

        option("Marcar como lida")
        assertEquals(NFVBStatus.READ.value, status())
        option("Salvar para ler depois")
        assertEquals(NFVBStatus.READ.value or NFVBStatus.READ_LATER_SAVED.value, status())
        option("Compartilhar")
        assertEquals("$rain $url ${server.url("/pages/home.html")}",
            device.system.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        option("Excluir")
        assertTrue(status() and NFVBStatus.NOTIFICATIONS_REMOVED.value != 0)
        assertFalse(rain in device.texts())
    }
}
