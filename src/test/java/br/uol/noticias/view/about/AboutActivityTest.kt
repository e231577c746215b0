package br.uol.noticias.view.about

import android.content.Intent
import android.os.Looper
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.featuredapps.FeaturedAppsManager
import br.uol.noticias.R
import br.uol.noticias.serveConfig
import br.uol.noticias.view.NewBrowserActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import stubs.contentserver.ContentServer

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class AboutActivityTest {

    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = serveConfig()
        FeaturedAppsManager.getInstance().initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun listsItsCardsAndOpensThePrivacyPolicyAndAFeaturedApp() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        fun text(row: Int) = (rows[row] as? TextView ?: rows[row].findViewById<TextView>(R.id.app_name))!!.text.toString()

        assertEquals(listOf("Política de privacidade", "Versão 4.0.0", "Apps do UOL", "Aplicativo em destaque"),
            rows.indices.map { text(it) })

        // the privacy policy opens in the browser
        rows[0].performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(NewBrowserActivity::class.java.name, browser.component!!.className)
        assertEquals(server.url("/pages/privacy-policy.html"), browser.getStringExtra("br.uol.noticias.extra.CONTENT_URL"))

        // a featured app that isn't installed opens its store page, telling it the about screen sent the user
        rows[3].performClick()
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=br.uol.noticias.destaque&referrer=utm_source%3Dsobre", store.dataString)
    }
}
