package br.uol.noticias.view

import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.timeline.viewmodel.TimelineAdapter
import br.uol.noticias.R

import java.util.Date

import br.uol.noticias.idleUntil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class NewReadLaterActivityTest {

    private val first = "https://127.0.0.1:8080/news/read-later-1.html"
    private val second = "https://127.0.0.1:8080/news/read-later-2.html"

    private fun saved(): List<String?> = runBlocking(Dispatchers.IO) { NFVBRepository.selectFilterReadLater() }.map { it.extraInfo.url }

    @Test
    fun withNothingSavedShowsOnlyItsEmptyMessage() {
        runBlocking(Dispatchers.IO) { NFVBRepository.removeReadLater(NFVBRepository.selectFilterReadLater()) }
        val activity = Robolectric.buildActivity(NewReadLaterActivity::class.java).setup().get()
        val message = activity.findViewById<android.view.View>(R.id.read_later_saved_items_fragment_no_items_text)!!
        idleUntil { message.isShown }

        assertTrue(message.isShown)
        assertFalse(activity.findViewById<android.view.View>(R.id.uol_base_layout_try_again)!!.isShown)
    }

    @Test
    fun listsTheSavedItemsOpensOneAndDeletesTheSelectedInEditMode() {
        runBlocking(Dispatchers.IO) {
            listOf(first, second).forEach { url ->
                NFVBRepository.saveReadLater(NewsCard("Salva $url", date = Date(), type = NFVBCardType.NEWS_FEED,
                    extraInfo = ExtraInfo().apply { this.url = url }))
            }
        }
        val activity = Robolectric.buildActivity(NewReadLaterActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_timeline)!!
        val adapter = list.adapter as TimelineAdapter
        fun position(url: String) = adapter.items.indexOfFirst { (it.cardData as? BaseNFVBCard)?.extraInfo?.url == url }
        idleUntil { position(first) >= 0 && position(second) >= 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)

        // a tap opens the item in the browser
        list.findViewHolderForAdapterPosition(position(first))!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(NewBrowserActivity::class.java.name, opened.component!!.className)
        assertEquals(first, opened.getStringExtra("br.uol.noticias.extra.CONTENT_URL"))

        // in edit mode a tap selects, and delete removes the selected items
        shadowOf(activity).clickMenuItem(R.id.read_later_saved_menu_edit)
        list.findViewHolderForAdapterPosition(position(first))!!.itemView.performClick()
        shadowOf(activity).clickMenuItem(R.id.read_later_saved_menu_delete)
        idleUntil { position(first) < 0 && first !in saved() }

        assertTrue(first !in saved())
        assertTrue(second in saved())
        assertTrue(position(second) >= 0)
    }
}
