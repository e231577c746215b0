package br.uol.noticias

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.config.ConfigTestUtils
import br.com.obnelia.tools.config.model.business.RemoteConfigBO
import br.com.obnelia.tools.push.model.business.PushManager
import br.com.obnelia.tools.sociallogin.controller.LoginController
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO
import br.com.obnelia.tools.request.UOLRequestSingleton
import br.uol.noticias.model.business.bootstrap.task.InitializeConfigTask
import br.uol.noticias.model.business.location.LocationManager
import br.uol.noticias.model.business.modules.city.CityManager
import br.uol.noticias.view.splash.SplashScreenActivity
import com.torromex.flowsensesdk.Network.ApiClient
import com.torromex.flowsensesdk.storage.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.contentserver.ContentServer

/**
 * Runs the main looper, letting the background work answer, until the condition holds (10 s at most); gives it. The
 * condition is asked once a round, so it may act (a tap).
 */
fun idleUntil(condition: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 10000
    while (!condition()) {
        if (System.currentTimeMillis() >= deadline) return false
        shadowOf(Looper.getMainLooper()).idle()
        Thread.yield()
    }
    return true
}

/**
 * The content server started, and the app's config downloaded from it with every section's handler, as the start-up
 * chain's tasks do it after the process start's content providers; the city and location managers start afresh.
 */
fun serveConfig(): ContentServer {
    createContentProviders()
    val server = ContentServer.start(0)
    UOLComm.sInstance = null
    UOLRequestSingleton.getInstance().initialize(RuntimeEnvironment.getApplication())
    CityManager.sInstance = null
    LocationManager.sInstance = null
    InitializeConfigTask().execute(null, false)
    assertEquals("finish", ConfigTestUtils.download(server.url("/config")))
    return server
}

/**
 * The program started as on a new device, its remote config address on the content server (the setting the
 * change-config-url dialog writes) as is the Torromex SDK's server address, and a user's first run: the tutorial
 * skipped, [notifications] chosen in the notification settings, on to the web home.
 */
fun firstRun(server: ContentServer, notifications: String = "Todas as notícias"): AppDevice {
    AppSingleton.sInstance = null
    pointTheAppAt(server)
    return AppDevice().launch().apply {
        // on a busy machine the splash's start-up may outlast one settle
        val deadline = System.currentTimeMillis() + 20000
        while (top is SplashScreenActivity && System.currentTimeMillis() < deadline) settle()
        assertTrue(tap("Pular")); assertTrue(tap(notifications)); tap("Ir para o aplicativo")
    }
}

/**
 * The remote config address setting (the one the change-config-url dialog writes) at the content server's /config, and
 * the Torromex SDK's server address (else the torromex_server resource, the documented port 8080) at its /torromex.
 */
fun pointTheAppAt(server: ContentServer) {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString(RemoteConfigBO.REMOTE_CONFIG_URL_KEY, server.url("/config")).commit()
    PreferenceStore.putString(ApiClient.SERVER_KEY, server.url("/torromex"), RuntimeEnvironment.getApplication())
}

/** Opens the drawer with the toolbar's button unless it is open; a drawn frame runs its slide. */
fun AppDevice.openDrawer() {
    val screen = top!!
    if (!screen.findViewById<DrawerLayout>(R.id.drawerLayout)!!.isDrawerVisible(GravityCompat.START)) assertTrue(tap("Abrir o menu"))
    screen.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
}

/** The user signs out: "Sair" in the drawer, confirmed. */
fun AppDevice.signOutInTheDrawer() {
    openDrawer()
    assertTrue(tap("Sair"))
    assertTrue(tap("Sair"))
}

/** Whether the top screen shows the sign-in dialog. */
fun AppDevice.showsLoginDialog() = LoginController.isDialogVisible((top as FragmentActivity).supportFragmentManager)

/** Undoes what the start leaves in the process for the next tests: push subscription, sign-in, app configurator. */
fun leaveStart() {
    PushManager.getInstance().removeTagsFromSubscription(RuntimeEnvironment.getApplication(), PushManager.getInstance().subscribedTags)
    LoginBO.getInstance().setNetworkSocialBean(null)
    UOLSingleton.getInstance().setConfigurator(null)
}
