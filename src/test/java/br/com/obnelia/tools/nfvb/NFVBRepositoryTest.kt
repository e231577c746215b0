package br.com.obnelia.tools.nfvb

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBDbHelper
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class NFVBRepositoryTest {

    private fun card(url: String) =
        NewsCard("Notícia $url", date = Date(), extraInfo = ExtraInfo().apply { this.url = url }, type = NFVBCardType.NEWS_FEED)

    @Test
    fun readSavedAndRemovedAreBitsOfOneItem() = runBlocking(Dispatchers.IO) {
        val card = card("http://127.0.0.1/status")

        NFVBRepository.saveReadItem(card)
        NFVBRepository.saveReadLater(card)
        assertEquals(NFVBStatus.READ.value or NFVBStatus.READ_LATER_SAVED.value, NFVBRepository.selectById(card)?.status)

        NFVBRepository.removeReadItem(card)
        NFVBRepository.removeReadItem(card) // a second removal leaves it unread
        assertNull(NFVBRepository.selectFilterReadItemById(card))
        assertEquals("Notícia http://127.0.0.1/status", NFVBRepository.selectFilterReadLaterById(card)?.title)

        NFVBRepository.saveRemovedItem(card)
        assertEquals(NFVBStatus.READ_LATER_SAVED.value or NFVBStatus.NOTIFICATIONS_REMOVED.value, NFVBRepository.selectById(card)?.status)
    }

    @Test
    fun expiryCleanUpDropsOnlyItemsThatAreJustRead() = runBlocking(Dispatchers.IO) {
        val read = card("http://127.0.0.1/read")
        val readAndSaved = card("http://127.0.0.1/read-saved")
        NFVBRepository.saveReadItem(read)
        NFVBRepository.saveReadItem(readAndSaved)
        NFVBRepository.saveReadLater(readAndSaved)

        NFVBRepository.removeExpired(Date().time - 60000)
        assertEquals(NFVBStatus.READ.value, NFVBRepository.selectById(read)?.status)

        NFVBRepository.removeExpired(Date().time + 60000)
        assertNull(NFVBRepository.selectById(read))
        assertEquals(NFVBStatus.READ.value or NFVBStatus.READ_LATER_SAVED.value, NFVBRepository.selectById(readAndSaved)?.status)
    }

    @Test
    fun legacyReadLaterAndNotificationItemsMoveToTheRepository() = runBlocking(Dispatchers.IO) {
        val context = RuntimeEnvironment.getApplication()
        context.openOrCreateDatabase("UOLNFVB.db", 0, null).apply {
            execSQL("create table news (id integer, title text, section text, header text, reference_date text, thumb_url text, " +
                "offline_read_url text, category text, web_view_url text, share_url text)")
            execSQL("create table read_later_news_item (news integer, update_date text)")
            execSQL("create table notifications_feed_news_item (news integer, update_date text, status text)")
            execSQL("insert into news values (1, 'Salva', 'noticias', null, '2025-03-14 09:30:00.000000', 'http://127.0.0.1/t.png', " +
                "null, 'feed', 'http://127.0.0.1/legacy-1', null)")
            execSQL("insert into news values (2, 'Removida', 'economia', null, '2025-03-14 08:00:00.000000', null, null, 'feed', " +
                "'http://127.0.0.1/legacy-2', null)")
            execSQL("insert into read_later_news_item values (1, '2025-03-14 10:00:00.000000')")
            execSQL("insert into notifications_feed_news_item values (1, '2025-03-14 10:05:00.000000', 'READ')")
            execSQL("insert into notifications_feed_news_item values (2, '2025-03-14 10:06:00.000000', 'REMOVED')")
            close()
        }

        NFVBDbHelper(context).migration()

        val saved = NFVBRepository.selectById(card("http://127.0.0.1/legacy-1"))
        assertEquals(NFVBStatus.READ_LATER_SAVED.value or NFVBStatus.READ.value, saved?.status)
        assertEquals(NFVBCardType.NEWS_FEED, saved?.type)
        val removed = NFVBRepository.selectById(card("http://127.0.0.1/legacy-2"))
        assertEquals(NFVBStatus.NOTIFICATIONS_REMOVED.value, removed?.status)
        assertEquals(NFVBCardType.NEWS_FEED_NO_PHOTO, removed?.type)
    }
}
