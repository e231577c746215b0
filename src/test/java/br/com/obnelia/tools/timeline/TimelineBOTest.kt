package br.com.obnelia.tools.timeline

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.config.ConfigTestUtils
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.nfvb.model.business.config.NFVBConfigParserHandler
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.nfvbModules
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionCardType
import br.com.obnelia.tools.nfvb.view.timeline.sectionModules
import br.com.obnelia.tools.request.UOLRequestSingleton
import br.com.obnelia.tools.request.model.business.UIRequestListener
import br.com.obnelia.tools.timeline.model.TimelineBO
import br.com.obnelia.tools.timeline.model.TimelineProcessedData
import br.com.obnelia.tools.timeline.model.business.spacing.SpacingManager
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.include
import br.com.obnelia.tools.timeline.viewmodel.TimelineAdapter
import br.com.obnelia.tools.timeline.viewmodel.TimelineConverter
import br.com.obnelia.tools.timeline.viewmodel.card.PollCardType
import br.com.obnelia.tools.timeline.viewmodel.pollModule
import br.com.obnelia.tools.timeline.viewmodel.timelineModules
import br.uol.noticias.idleUntil

import java.nio.file.Files

import org.apache.http.cookie.Cookie
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

import stubs.contentserver.ContentServer

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class TimelineBOTest {

    private lateinit var server: ContentServer

    private val module = TimelineModule().apply {
        include(timelineModules)
        include(nfvbModules())
        include(sectionModules())
        include(pollModule(RuntimeEnvironment.getApplication()))
    }

    @Before
    fun setUp() {
        server = ContentServer.start(0)
        UOLComm.sInstance = null
        UOLRequestSingleton.getInstance().initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    private fun load(url: String): TimelineProcessedData {
        var outcome: Any? = null
        TimelineBO("test").getTimelineData(url, object : UIRequestListener<TimelineProcessedData> {
            override fun onSuccess(result: TimelineProcessedData?, responseCookies: List<Cookie>?, responseHeaders: Map<String, String>?) {
                outcome = result
            }

            override fun onError(responseCode: Int, e: UOLCommRequestException?) {
                outcome = "error $responseCode"
            }

            override fun onTimeout() {
                outcome = "timeout"
            }
        }, TimelineConverter(), module.data)
        idleUntil { outcome != null }
        return outcome as TimelineProcessedData
    }

    /** A feed of the given items, served by a content server of its own. */
    private fun loadFeed(vararg items: String): TimelineProcessedData {
        val documents = Files.createTempDirectory("feed")
        Files.write(documents.resolve("feed.json"), "{\"feed\": [${items.joinToString(",")}]}".toByteArray())
        val feedServer = ContentServer.start(0, documents)
        try {
            return load(feedServer.url("/feed"))
        } finally {
            feedServer.stop()
        }
    }

    private fun news(category: String, section: String, title: String, extra: String = "") =
        "{\"type\": \"news\", \"category\": \"$category\", \"section\": \"$section\", \"title\": \"$title\"$extra}"

    @Test
    fun homeFeedBecomesTheCardsOfTheRegisteredModules() {
        val types = load(server.url("/feeds/home")).timeline.map { it.viewType }

        // the forecast and last-news modules aren't registered here: left out
        assertEquals(listOf(NFVBCardType.NEWS_HIGHLIGHT, NFVBCardType.NEWS_HEADLINE,
            SectionCardType.SECTION_HEADER, NFVBCardType.NEWS_FEED, NFVBCardType.VIDEO_FEED, SectionCardType.SECTION_FOOTER,
            SectionCardType.SECTION_HEADER, NFVBCardType.ALBUM_FEED, NFVBCardType.NEWS_FEED_NO_PHOTO, SectionCardType.SECTION_FOOTER,
            PollCardType.POLL), types)
    }

    @Test
    fun newsCardTypeFollowsCategoryThumbHotNewsAndRelated() {
        val thumb = ", \"thumb\": \"x.png\""
        val types = loadFeed(
            news("live", "noticias", "a", thumb),
            news("live", "noticias", "b"),
            news("feed", "noticias", "c", "$thumb, \"related\": true"),
            news("highlight", "noticias", "d", "$thumb, \"related\": true, \"hot-news\": true"),
            news("superphoto", "noticias", "e"),
            news("highlight", "noticias", "f", ", \"hot-news\": true"),
            news("headline", "noticias", "g"),
            news("other", "noticias", "h", thumb)
        ).timeline.map { it.viewType }

        assertEquals(listOf(NFVBCardType.LIVE, NFVBCardType.LIVE_NO_PHOTO, NFVBCardType.RELATED_FEED, NFVBCardType.RELATED,
            NFVBCardType.NEWS_SUPER_PHOTO, NFVBCardType.NEWS_HEADLINE_NO_PHOTO, NFVBCardType.NEWS_HIGHLIGHT_NO_PHOTO,
            NFVBCardType.NEWS_FEED), types)
    }

    @Test
    fun filtersPlaceholdersAndAnchorsArrangeTheFeed() {
        val data = loadFeed(
            "{\"type\": \"filter\", \"data\": {\"target-groups\": [\"live-esporte\"]}}",
            news("feed", "noticias", "A"),
            "{\"type\": \"placeholder\", \"data\": {\"limit\": 1, \"target-groups\": [\"live-noticias\"], " +
                "\"header\": [{\"type\": \"section-header\", \"section\": \"noticias\"}]}}",
            "{\"type\": \"placeholder\", \"data\": {\"target-groups\": [\"live-economia\"]}}",
            "{\"type\": \"anchor\", \"data\": {\"priority\": 2}}",
            news("live", "noticias", "L1"),
            "{\"type\": \"anchor\", \"data\": {\"priority\": 1}}",
            news("live", "noticias", "L2"),
            news("live", "esporte", "E1"),
            news("feed", "economia", "B")
        )

        // the filter drops E1; the first placeholder gathers L1 only (limit 1) under its header; the empty one
        // shows nothing; the anchor of priority 2 points at B
        assertEquals(listOf("A", "noticias", "L1", "B"), data.timeline.map { card ->
            (card.cardData as? BaseNFVBCard)?.title ?: (card.cardData as br.com.obnelia.tools.nfvb.view.timeline.section.SectionHeaderCard).section
        })
        assertEquals(3, data.anchorPosition)
    }

    @Test
    fun converterSpacingComesFromTheSpacingServiceByTheTypesAboveAndBelow() {
        SpacingManager.loadSpacingData(server.url("/spacing"))
        idleUntil { SpacingManager.getSpacingValue("NEWS_FEED", "VIDEO_FEED") == 99 }

        val cards = load(server.url("/feeds/home")).timeline

        // highlight above headline: a 16 dp margin
        assertEquals(16f, cards[0].bottomMargin)
        // news feed above video feed: 99, the bottom line shown
        assertEquals(View.VISIBLE, cards[3].bottomLine)
        assertEquals(null, cards[3].bottomMargin)
        // video feed above the section footer: 98, the line hidden but kept
        assertEquals(View.INVISIBLE, cards[4].bottomLine)
        // no entry: the document's default
        assertEquals(8f, cards[2].bottomMargin)
    }

    @Test
    fun homeCardsAreDrawnByTheHoldersOfTheirModules() {
        ConfigTestUtils.load("{\"nfvb\": {\"sections\": [{\"id\": \"economia\", \"name\": \"Economia\", " +
            "\"colors\": {\"primary\": \"#2E7D32\"}}]}}", NFVBConfigParserHandler())
        val cards = load(server.url("/feeds/home")).timeline
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val adapter = TimelineAdapter(module, { _, _ -> })
        adapter.items = cards
        val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }

        val holders = cards.indices.map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }

        assertEquals("Chuva forte alaga ruas e fecha estações em São Paulo",
            holders[0].containerView.findViewById<TextView>(R.id.card_text)!!.text.toString())
        assertEquals("Economia", holders[2].containerView.findViewById<TextView>(R.id.section_header_text)!!.text.toString())
        assertEquals("Fotos: a final do campeonato estadual",
            holders[7].containerView.findViewById<TextView>(R.id.card_text)!!.text.toString())
    }
}
