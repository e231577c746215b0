package br.com.obnelia.tools.timeline

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionFooterCard
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionHeaderCard
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.viewmodel.TimelineConverter
import br.com.obnelia.tools.timeline.viewmodel.TimelineViewModel
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class TimelineViewModelTest {

    @Test
    fun collapsedBlockKeepsOnlyItsHeaderAndMovesTheAnchor() {
        val context = RuntimeEnvironment.getApplication()
        CollapseBlockBO(context).updateBlockCollapseStatus("economia")
        val viewModel = TimelineViewModel("test", CollapseBlockBO(context), TimelineModule(), "", converter = TimelineConverter())
        val economia = SectionHeaderCard("economia")
        val esporte = SectionHeaderCard("esporte")
        val cards = listOf(economia, NewsCard("a", type = NFVBCardType.NEWS_FEED), SectionFooterCard("economia"),
            esporte, NewsCard("b", type = NFVBCardType.NEWS_FEED)).map { TimelineCard(it) }

        val result = viewModel.getCollapsedList(cards, 4)

        assertEquals(listOf(cards[0], cards[3], cards[4]), result.collapsedTimeline)
        assertEquals(2, result.anchorPosition)
        assertTrue(economia.isCollapsed)
        assertFalse(esporte.isCollapsed)
    }
}
