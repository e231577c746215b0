package br.uol.noticias.model.business.modules.city

import android.Manifest
import android.content.Context

import br.com.obnelia.tools.base.TestUOLApplication
import br.uol.noticias.idleUntil
import br.uol.noticias.model.bean.modules.city.CityBean
import br.uol.noticias.serveConfig

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class CityManagerTest {

    // the downloaded config names the cities service and the default city (São Paulo, SP)
    private val server = serveConfig()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theDefaultCityOfTheConfigUntilOneIsChosenThenTheChosenOneNormalised() {
        assertEquals("saopaulo" to "sp", CityBO().selectedCity to CityBO().selectedUf)

        CityBO().saveSelectedCity(CityBean("Rio de Janeiro", "RJ", "riodejaneiro-rj"))

        assertEquals("riodejaneiro" to "rj", CityBO().selectedCity to CityBO().selectedUf)
    }

    @Test
    fun theGeolocatedCityIsKeptOnlyWithTheLocationPermissionAndChoosingACityClearsIt() {
        val manager = CityManager.getInstance()
        manager.saveSelectedGeoCity()
        idleUntil { !manager.isGeoCitySelected }
        assertFalse(manager.isGeoCitySelected || CityBO().hasGeoCitySelection())

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager).setLocationEnabled(true)
        manager.saveSelectedGeoCity()
        idleUntil { CityBO().selectedGeoCity }
        assertTrue(manager.isGeoCitySelected)

        manager.saveSelectedCity(CityBean("Campinas", "SP", "campinas-sp"))
        idleUntil { !CityBO().selectedGeoCity }
        assertEquals("campinas" to "sp", CityBO().selectedCity to CityBO().selectedUf)
        // the background save stores the flag before it sets the manager's, so the manager's is awaited too
        assertTrue(idleUntil { !manager.isGeoCitySelected })
    }

    @Test
    fun aChoiceTheServersListLacksFallsBackToTheDefaultCity() {
        CityBO().saveSelectedCity(CityBean("Curitiba", "PR", "curitiba-pr"))
        val manager = CityManager.getInstance()

        manager.loadData()
        idleUntil { !manager.isEmpty }

        assertEquals("saopaulo" to "sp", CityBO().selectedCity to CityBO().selectedUf)
    }
}
