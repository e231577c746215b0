package br.uol.noticias.view.home

import android.content.Intent
import android.widget.TextView
import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.ads.ShadowGoogleApiAvailability
import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.base.UOLSingleton
import br.uol.noticias.AppDevice
import br.uol.noticias.R
import br.uol.noticias.idleUntil
import br.uol.noticias.model.business.bootstrap.task.InitializeAppReviewTask
import br.uol.noticias.model.business.bootstrap.task.InitializeFeaturedAppsTask
import br.uol.noticias.model.business.bootstrap.task.InitializeUOLBaseTask
import br.uol.noticias.model.business.bootstrap.task.SectionsMenuTask
import br.uol.noticias.model.business.location.ShadowFusedLocationProviderClient
import br.uol.noticias.model.business.menu.SectionsMenu
import br.uol.noticias.openDrawer
import br.uol.noticias.serveConfig
import br.uol.noticias.view.NewBrowserActivity
import br.uol.noticias.view.about.AboutActivity
import br.uol.noticias.view.city.CitySelectionActivity
import br.uol.noticias.view.leaveyouropinion.LeaveYourOpinionBrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The web home, launched once the start-up's tasks have loaded the config and the sections-menu document. The manifest's
 * application would open the splash (and its whole chain) over a first screen that isn't the splash: the library's stands in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class, qualifiers = "w360dp-h640dp",
    shadows = [ShadowFusedLocationProviderClient::class, ShadowGoogleApiAvailability::class])
class HomeWebViewDrawerAndCityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = serveConfig()
    private val device = AppDevice() // its content providers first: the Facebook SDK's, which the sign-in needs

    init {
        InitializeUOLBaseTask().execute(null, false)
        SectionsMenu.sectionList = null
        SectionsMenuTask().execute(null, true)
        idleUntil { SectionsMenu.sectionList != null }
        InitializeAppReviewTask().execute(null, false)
        InitializeFeaturedAppsTask().execute(null, false)
        AdsSingleton.getInstance().initAds(app, "4.0.0", null) // the ads config, which the browser reads
        device.launch(Intent(app, HomeWebViewActivity::class.java))
    }

    /** The app's configurator (and with it the drawer) is left to no other test. */
    @After
    fun tearDown() {
        UOLSingleton.getInstance().setConfigurator(null)
        server.stop()
    }

    /** Opens the drawer and gives the texts of its list. */
    private fun openDrawer(): List<String> {
        device.openDrawer()
        return device.views(device.top!!.findViewById(R.id.menu_recycler_view)!!).filter { it.isShown && it is TextView }
            .map { (it as TextView).text.toString() }
    }

    /** The forecast strip's city, maximum and minimum, once it shows [city]. */
    private fun strip(city: String): List<String> {
        idleUntil { device.top!!.findViewById<TextView>(R.id.forecast_currency_module_city)?.text?.toString() == city }
        return listOf(R.id.forecast_currency_module_city, R.id.forecast_currency_module_max_temperature,
            R.id.forecast_currency_module_min_temperature).map { device.top!!.findViewById<TextView>(it)!!.text.toString() }
    }

    /** A resume closes the drawer: each item is tapped in a drawer opened anew unless it stayed open. */
    private fun tapInDrawer(item: String) {
        openDrawer()
        assertTrue(item, device.tap(item))
    }

    @Test
    fun drawerListsTheDocumentsSectionsAndASectionOpensItsUrl() {
        assertEquals(listOf("Notícias", "Economia", "Esporte", "Ajuda", "Avalie o app", "Envie sugestões", "Sobre o app",
            "Apps do UOL", "Aplicativo em destaque"), openDrawer())

        assertTrue(device.tap("Economia"))
        assertEquals(NewBrowserActivity::class.java, device.top!!.javaClass)
        assertEquals(server.url("/pages/sections/economia.html"), device.top!!.intent.getStringExtra("br.uol.noticias.extra.CONTENT_URL"))
    }

    @Test
    fun helpItemsAndTheFeaturedAppOpenTheirTargets() {
        tapInDrawer("Avalie o app")
        tapInDrawer("Envie sugestões")
        assertEquals(LeaveYourOpinionBrowserActivity::class.java, device.top!!.javaClass)
        device.back()
        tapInDrawer("Sobre o app")
        assertEquals(AboutActivity::class.java, device.top!!.javaClass)
        device.back()
        tapInDrawer("Aplicativo em destaque")

        assertEquals(listOf("market://details?id=br.uol.noticias",
            "market://details?id=br.uol.noticias.destaque&referrer=utm_source%3Dhome"), device.system.map { it.dataString })
    }

    @Test
    fun theMailIconOpensTheMailAppsStorePageWhenTheAppIsNotInstalled() {
        assertTrue(device.tap("E-mail"))

        assertEquals(listOf("market://details?id=br.uol.noticias.email"), device.system.map { it.dataString })
    }

    @Test
    fun choosingAnotherCityShowsItsForecastInTheStrip() {
        assertEquals(listOf("São Paulo - SP", "26°", "17°"), strip("São Paulo - SP"))
        assertTrue(device.tap("São Paulo - SP"))
        assertEquals(CitySelectionActivity::class.java, device.top!!.javaClass)
        idleUntil { device.tap("Rio de Janeiro") }

        assertEquals(HomeWebViewActivity::class.java, device.top!!.javaClass)
        assertEquals(listOf("Rio de Janeiro - RJ", "31°", "23°"), strip("Rio de Janeiro - RJ"))
        // after the start's, the forecast is asked for the new city only (by the strip, and maybe the city screen's older manager)
        val asked = server.requests().map { it.path }.filter { it.startsWith("/forecast") }
        assertEquals("/forecast/sp/saopaulo" to setOf("/forecast/rj/riodejaneiro"), asked.first() to asked.drop(1).toSet())
    }

    @Test
    fun grantingTheLocationOnTheCityScreenShowsTheNearestCitysForecastInTheStrip() {
        device.locate(-19.93, -44.05) // in Contagem, next to Belo Horizonte
        assertTrue(device.tap("São Paulo - SP"))
        assertTrue(idleUntil { device.tap("Permitir localização") }) // and the user allows it
        assertTrue("the located city's card", idleUntil { device.tap("id/geo_icon") })

        assertEquals("lat=-19.93&lon=-44.05", server.requests("GET", "/location").single().query)
        assertEquals(listOf("Belo Horizonte - MG", "24°", "15°"), strip("Belo Horizonte - MG"))
    }
}
