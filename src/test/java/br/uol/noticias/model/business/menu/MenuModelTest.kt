package br.uol.noticias.model.business.menu


import br.com.obnelia.tools.appreview.AppReviewModel
import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.featuredapps.model.FeaturedAppsModel
import br.uol.noticias.model.bean.menu.MenuEntry
import br.uol.noticias.model.bean.menu.MenuEntryType.DIVIDER
import br.uol.noticias.model.bean.menu.MenuEntryType.GRID
import br.uol.noticias.model.bean.menu.MenuEntryType.HEADER
import br.uol.noticias.model.bean.menu.MenuEntryType.SINGLE_LINE
import br.uol.noticias.model.bean.menu.MenuEntryType.SUBHEADER
import br.uol.noticias.model.business.bootstrap.task.SectionsMenuTask
import br.uol.noticias.idleUntil
import br.uol.noticias.serveConfig
import br.uol.noticias.viewmodel.menu.MenuViewModel

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

import stubs.contentserver.ContentServer

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class MenuModelTest {

    private lateinit var server: ContentServer
    private lateinit var viewModel: MenuViewModel

    /** The start-up's download of the config and of the sections-menu document, then the drawer's view model. */
    @Before
    fun setUp() {
        server = serveConfig()
        SectionsMenu.sectionList = null
        SectionsMenuTask().execute(null, true)
        idleUntil { SectionsMenu.sectionList != null }
        viewModel = MenuViewModel(MenuModel(RuntimeEnvironment.getApplication().resources), AppReviewModel(), FeaturedAppsModel())
    }

    @After
    fun tearDown() = server.stop()

    private fun shown(): List<String> = viewModel.getMenuEntryList().value!!.map { "${it.entryType} ${it.title ?: ""}".trim() }

    private fun entry(title: String): MenuEntry = viewModel.getMenuEntryList().value!!.first { it.title == title }

    @Test
    fun drawerListsTheDocumentsSectionsThenHelpThenFeaturedApps() {
        viewModel.getMenuItems()

        assertEquals(listOf("$HEADER Notícias", "$HEADER Economia", "$HEADER Esporte",
            "$DIVIDER", "$SUBHEADER Ajuda", "$SINGLE_LINE Avalie o app", "$SINGLE_LINE Envie sugestões", "$SINGLE_LINE Sobre o app",
            "$DIVIDER", "$SUBHEADER Apps do UOL", "$SINGLE_LINE Aplicativo em destaque"), shown())
        assertEquals(server.url("/pages/sections/economia.html"), entry("Economia").url)

        // the help items name their targets
        viewModel.onItemSelected(entry("Avalie o app"))
        viewModel.onItemSelected(entry("Envie sugestões"))
        viewModel.onItemSelected(entry("Sobre o app"))
        assertEquals(true, viewModel.getOpenPlayStore().value)
        assertEquals(true, viewModel.getOpenSEE().value)
        assertEquals(true, viewModel.getOpenAbout().value)
    }

    @Test
    fun sectionWithSubsectionsShowsItsBlocksAndOneWithoutOpensItsUrl() {
        viewModel.getMenuItems()
        viewModel.onSectionSelected("Esporte")

        assertEquals("Esporte", viewModel.getMenuHeaderTitle().value)
        assertEquals(listOf("$SUBHEADER Modalidades", "$GRID Futebol", "$GRID Vôlei", "$DIVIDER"), shown())
        assertEquals(server.url("/images/thumb-1.png"), entry("Futebol").thumb)

        // a "list" block is shown as single lines, and its items open their urls
        viewModel.getMenuItems()
        viewModel.onSectionSelected("notícias")
        assertEquals(listOf("$SUBHEADER Editorias", "$SINGLE_LINE Cotidiano", "$SINGLE_LINE Saúde", "$DIVIDER"), shown())
        viewModel.onItemSelected(entry("Saúde"))
        assertEquals(server.url("/pages/sections/noticias.html#saude"), viewModel.getOpenItem().value)

        viewModel.getMenuItems()
        viewModel.onSectionSelected("Economia")
        assertEquals(server.url("/pages/sections/economia.html"), viewModel.getOpenItem().value)
    }
}
