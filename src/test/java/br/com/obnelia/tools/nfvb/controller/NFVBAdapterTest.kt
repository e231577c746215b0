package br.com.obnelia.tools.nfvb.controller

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean.CategoryEnum
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean.DividerType
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean.MarginType
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean.VisibilityType

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class NFVBAdapterTest {

    private fun news(category: CategoryEnum) = NewsItemBean().apply { setCategory(category) }

    private fun NFVBAdapter.layout(position: Int): LayoutCustomBean {
        val viewType = getItemViewType(position)
        return getLayoutCustom(position, viewType)
    }

    @Test
    fun marginsDividerAndHeaderFollowTheNeighbouringCards() {
        val adapter = NFVBAdapter()
        adapter.addExtension(NFVBItemsAdapterExtension())
        adapter.setItems(listOf(news(CategoryEnum.LIVE), news(CategoryEnum.LIVE), news(CategoryEnum.HEADLINE), news(CategoryEnum.FEED)))

        val first = adapter.layout(0)
        assertEquals(listOf(MarginType.NONE, MarginType.DEFAULT, DividerType.VISIBLE, VisibilityType.VISIBLE),
            listOf(first.adjustMarginTopType, first.adjustMarginBottomType, first.dividerType, first.vibilityType))

        // a second live card hides the live header; no divider above the headline
        val second = adapter.layout(1)
        assertEquals(listOf(MarginType.DEFAULT, MarginType.DEFAULT, DividerType.HIDDEN, VisibilityType.GONE),
            listOf(second.adjustMarginTopType, second.adjustMarginBottomType, second.dividerType, second.vibilityType))

        val last = adapter.layout(3)
        assertEquals(listOf(MarginType.DEFAULT, MarginType.NONE, DividerType.HIDDEN, VisibilityType.VISIBLE),
            listOf(last.adjustMarginTopType, last.adjustMarginBottomType, last.dividerType, last.vibilityType))
    }
}
