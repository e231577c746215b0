package br.uol.noticias

import android.os.Looper
import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.config.ConfigTestUtils
import br.com.obnelia.tools.request.UOLRequestSingleton
import br.uol.noticias.model.business.bootstrap.task.InitializeConfigTask
import br.uol.noticias.model.business.location.LocationManager
import br.uol.noticias.model.business.modules.city.CityManager
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.contentserver.ContentServer

/** Runs the main looper, letting the background work answer, until the condition holds (10 s at most); gives it. */
fun idleUntil(condition: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 10000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.yield()
    }
    return condition()
}

/**
 * The content server started, and the app's config downloaded from it with every section's handler, as the start-up
 * chain's tasks do it; the city and location managers start afresh.
 */
fun serveConfig(): ContentServer {
    val server = ContentServer.start(0)
    UOLComm.sInstance = null
    UOLRequestSingleton.getInstance().initialize(RuntimeEnvironment.getApplication())
    CityManager.sInstance = null
    LocationManager.sInstance = null
    InitializeConfigTask().execute(null, false)
    assertEquals("finish", ConfigTestUtils.download(server.url("/config")))
    return server
}
