package br.uol.noticias.controller.upgrade

import android.content.Intent
import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager
import br.com.obnelia.tools.base.util.UtilsDevice
import br.uol.noticias.AppSingleton
import br.uol.noticias.createContentProviders
import br.uol.noticias.idleUntil
import br.uol.noticias.leaveStart
import br.uol.noticias.pointTheAppAt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.contentserver.ContentServer

/** The app's update as a device delivers it: a new process that starts with the package-replaced broadcast. */
@RunWith(RobolectricTestRunner::class)
class AppUpgradeReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theUpdatesBroadcastRunsTheUpgradeChainAndRecordsTheRunningVersion() {
        ContentServer.start(0).use { server ->
            createContentProviders()
            pointTheAppAt(server)
            SharedPreferencesManager.writePreferenceString(app, "currentVersion", "3.9.0")
            // the new process: no bootstrap has run, nothing has given the version yet
            AppSingleton.sInstance = null
            UtilsDevice.getInstance().initializeDeviceInfo(null, null)

            app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))

            assertTrue(idleUntil { server.requests("GET", "/config").isNotEmpty() })
            assertEquals("4.0.0", SharedPreferencesManager.readPreferenceString(app, "currentVersion", null))
            AppSingleton.getInstance().bootstrap.cancelCurrentExecutionChain(false)
            leaveStart()
        }
    }
}
