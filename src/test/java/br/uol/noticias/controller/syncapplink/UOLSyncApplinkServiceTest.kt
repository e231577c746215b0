package br.uol.noticias.controller.syncapplink

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import br.com.obnelia.tools.config.UOLConfigManager
import br.com.obnelia.tools.readspeaker.SpeakerManager
import br.com.obnelia.tools.sync.applink.controller.LockScreenManager
import br.com.obnelia.tools.sync.applink.controller.SyncProxyManager
import br.com.obnelia.tools.sync.applink.model.bean.config.SyncAppLinkConfigBean
import br.uol.noticias.enums.SyncAppLinkCommands
import br.uol.noticias.idleUntil
import br.uol.noticias.model.business.bootstrap.task.InitializeSyncAppLinkService
import br.uol.noticias.serveConfig
import br.uol.noticias.view.syncapplink.SyncLockScreenActivity
import com.smartdevicelink.proxy.SdlProxyALM
import com.smartdevicelink.proxy.rpc.Choice
import com.smartdevicelink.proxy.rpc.SoftButton
import com.smartdevicelink.proxy.rpc.enums.DriverDistractionState
import com.smartdevicelink.proxy.rpc.enums.HMILevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The car link against the stand-in head unit (stubs/java/com/smartdevicelink): the config's sync-applink section read
 * at the start, a paired car connecting over Bluetooth, then what the head unit shows, offers and reads.
 */
@RunWith(RobolectricTestRunner::class)
class UOLSyncApplinkServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = serveConfig()
    private var service: ServiceController<UOLSyncApplinkService>? = null

    @Before
    fun pairedCar() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55")))
        // The process-wide car link state of an earlier test: its loaded headlines and lock screen.
        for (singleton in listOf(SyncAppLinkInteractionChoicesManager::class.java, LockScreenManager::class.java)) {
            singleton.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    @After
    fun tearDown() {
        service?.destroy()
        server.stop()
    }

    /** The start's task reads the config's section, then the car connects: the service the connection starts. */
    private fun connect(): Intent? {
        InitializeSyncAppLinkService().execute(null, false)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedService
    }

    /** The started service's head unit, showing the app (HMI_FULL). */
    private fun headUnit(): SdlProxyALM {
        service = Robolectric.buildService(UOLSyncApplinkService::class.java, connect()!!).create().startCommand(0, 1)
        return SyncProxyManager.getInstance().proxy.apply { sendHMIStatus(HMILevel.HMI_FULL) }
    }

    private fun SdlProxyALM.last(function: String) = requests.last { it.functionName == function }

    private fun SdlProxyALM.offerHighlights() {
        sendCommand(SyncAppLinkCommands.HIGHLIGHT.ordinal)
        assertTrue(idleUntil { requests.any { it.functionName == "PerformInteraction" } })
    }

    @Test
    fun aCarConnectionWithTheConfigEnabledStartsTheServiceInTheForeground() {
        val started = connect()

        assertEquals(UOLSyncApplinkService::class.java.name, started?.component?.className)
        service = Robolectric.buildService(UOLSyncApplinkService::class.java, started).create().startCommand(0, 1)
        assertTrue(shadowOf(service!!.get()).lastForegroundNotification != null)
        assertTrue(SyncProxyManager.getInstance().proxy.isConnected)
    }

    @Test
    fun withTheConfigDisabledACarConnectionStartsNothing() {
        (UOLConfigManager.getInstance().getBean(SyncAppLinkConfigBean::class.java) as SyncAppLinkConfigBean).isEnabled = false

        assertNull(connect())
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun fullHmiWelcomesShowsTheHomeWithItsButtonAndAddsTheHighlightsCommand() {
        val car = headUnit()

        assertEquals("Bem-vindo ao UOL Notícias. Diga Destaques para ouvir as principais notícias.",
            car.last("Speak").getParameters("ttsChunks"))
        assertEquals("UOL Notícias", car.last("Show").getParameters("mainField1"))
        assertEquals(listOf("Destaques"), (car.last("Show").getParameters("softButtons") as List<SoftButton>).map { it.text })
        assertEquals(SyncAppLinkCommands.HIGHLIGHT.ordinal, car.last("AddCommand").getParameters("cmdID"))
        assertEquals(listOf("Destaques", "Principais notícias"), car.last("AddCommand").getParameters("vrCommands"))
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun theHighlightsCommandLoadsTheHomeAndOffersItsHeadlines() {
        val car = headUnit()
        car.offerHighlights()

        assertTrue(server.requests("GET", "/feeds/home").isNotEmpty())
        assertEquals(listOf("1. Chuva forte alaga ruas e fecha estações em São Paulo",
            "2. Campanha de vacinação começa na segunda-feira", "3. Banco Central mantém juros pela terceira reunião seguida",
            "4. Mais notícias", "5. Voltar"),
            (car.last("CreateInteractionChoiceSet").getParameters("choiceSet") as List<Choice>).map { it.menuName })
        assertEquals("Destaques", car.last("PerformInteraction").getParameters("initialText"))
    }

    @Test
    fun moreNewsOffersTheNextHeadlinesInASetOfItsOwn() {
        val car = headUnit()
        car.offerHighlights()
        val firstSet = car.last("CreateInteractionChoiceSet").getParameters("interactionChoiceSetID")

        car.pickChoice(4) // "Mais notícias"
        assertTrue(idleUntil { car.requests.count { it.functionName == "PerformInteraction" } == 2 })

        // the first page's set stays on the head unit under the second page, so the second needs another id
        val secondSet = car.last("CreateInteractionChoiceSet").getParameters("interactionChoiceSetID")
        assertTrue(firstSet != secondSet)
        assertEquals(listOf(secondSet), car.last("PerformInteraction").getParameters("interactionChoiceSetIDList"))
    }

    @Test
    fun aPickedHeadlineOpensTheSpokenNewsAndReadsItAloud() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val car = headUnit()
        car.offerHighlights()

        car.pickChoice(1)

        assertEquals("Chuva forte alaga ruas e fecha estações em São Paulo", car.last("Show").getParameters("mainField1"))
        val player = SpeakerManager::class.java.getDeclaredField("mPlayer").apply { isAccessible = true }
            .get(SpeakerManager.getInstance()) as MediaPlayer
        // The read-speaker service of the config gets the news address as host and path.
        val article = Uri.parse(server.url("/news/chuva-sao-paulo.html")).let { it.host + it.path }
        assertEquals(DataSource.toDataSource(server.url("/read-speaker/news.mp3") + "?url=" + article),
            shadowOf(player).dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
    }

    @Test
    fun whileDrivingTheLockScreenCoversTheAppAndADisconnectClosesIt() {
        val car = headUnit()
        car.sendDriverDistraction(DriverDistractionState.DD_ON)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SyncLockScreenActivity::class.java.name, started.component?.className)
        val lockScreen = Robolectric.buildActivity(SyncLockScreenActivity::class.java, started).setup().get()
        assertFalse(lockScreen.isFinishing)

        car.disconnect()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(lockScreen.isFinishing)
    }
}
