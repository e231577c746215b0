package br.uol.noticias.view.city

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.base.TestUOLApplication
import br.uol.noticias.R
import br.uol.noticias.idleUntil
import br.uol.noticias.model.business.modules.city.CityBO
import br.uol.noticias.serveConfig

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class CitySelectionActivityTest {

    private val server = serveConfig()

    @After
    fun tearDown() = server.stop()

    @Test
    fun listsTheServersCitiesWithTheDefaultOneMarkedAndSavesTheOneTapped() {
        val activity = Robolectric.buildActivity(CitySelectionActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.city_selection_fragment_cities_list)!!
        idleUntil { (list.adapter?.itemCount ?: 0) == 5 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        // the permission card (location is on in the config, not allowed here), then the cities
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(listOf("São Paulo", "Campinas", "Rio de Janeiro", "Belo Horizonte"),
            (1..4).map { row(it).findViewById<TextView>(R.id.name)!!.text.toString() })
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.indicator)!!.visibility)
        assertEquals(View.INVISIBLE, row(3).findViewById<View>(R.id.indicator)!!.visibility)

        row(3).performClick()
        idleUntil { CityBO().selectedCity == "riodejaneiro" }

        assertEquals("riodejaneiro" to "rj", CityBO().selectedCity to CityBO().selectedUf)
        assertTrue(activity.isFinishing)
    }
}
