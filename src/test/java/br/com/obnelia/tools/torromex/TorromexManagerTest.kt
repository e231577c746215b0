package br.com.obnelia.tools.torromex

import android.app.NotificationManager
import android.content.Context
import br.com.obnelia.tools.config.ConfigTestUtils
import br.com.obnelia.tools.config.UOLConfigManager
import br.com.obnelia.tools.torromex.model.bean.config.TrackingTorromexConfigBean
import br.com.obnelia.tools.torromex.model.business.config.TorromexRemoteConfigParserHandler
import br.uol.noticias.idleUntil
import br.uol.noticias.model.business.push.UOLFirebaseMessagingService
import br.uol.noticias.model.business.push.UOLNoticiasFirebaseInstanceIdService
import br.uol.noticias.serveConfig
import com.torromex.flowsensesdk.DBHelper.DBHelper_Geofence
import com.torromex.flowsensesdk.DBHelper.DBManager_Geofence
import com.torromex.flowsensesdk.LocationService.LocationJobManager
import com.torromex.flowsensesdk.LocationService.LocationMonitor
import com.torromex.flowsensesdk.Model.DeviceModel
import com.torromex.flowsensesdk.Network.ApiClient
import com.torromex.flowsensesdk.Network.RemoveGeofences
import com.torromex.flowsensesdk.Network.UpdateGeofences
import com.torromex.flowsensesdk.storage.PreferenceStore
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The bundled Torromex SDK through TorromexManager, its server the content server's documents under /torromex. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInstanceId::class])
class TorromexManagerTest {

    private val server = serveConfig()
    private val app = RuntimeEnvironment.getApplication()
    private val device get() = DeviceModel.getInstance(app)
    private val geofences get() = DBManager_Geofence.getInstance(DBHelper_Geofence.getInstance(app))
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before
    fun setUp() {
        // the SDK's singletons keep the application of the test that made them
        listOf(DeviceModel::class.java, DBHelper_Geofence::class.java, DBManager_Geofence::class.java,
            LocationMonitor::class.java, LocationJobManager::class.java)
            .forEach { ReflectionHelpers.setStaticField(it, "instance", null) }
        ReflectionHelpers.setStaticField(PreferenceStore::class.java, "sContext", null)
        PreferenceStore.putString(ApiClient.SERVER_KEY, server.url("/torromex"), app)
    }

    @After
    fun tearDown() = server.stop()

    private fun enable() = ConfigTestUtils.load("""{"tracking": {"torromex":
        {"enabled": true, "token": "partner-token", "push-enabled": true}}}""", TorromexRemoteConfigParserHandler())

    private fun registered() {
        device.install_id = "install-1"
        device.torromex_id = "torromex-device-1"
    }

    @Test
    fun theStartConfigReadsTheTorromexPartOfTheTrackingSection() {
        val bean = UOLConfigManager.getInstance().getBean(TrackingTorromexConfigBean::class.java)!!.torromexConfigBean
        assertTrue(bean.enabled)
        assertEquals("local-torromex-token", bean.token)
    }

    @Test
    fun initializeRegistersTheDeviceAndKeepsTheServersAnswer() {
        enable()
        TorromexManager.initialize(app)
        idleUntil { device.torromex_id != null }

        assertEquals("torromex-device-1", device.torromex_id)
        assertEquals("partner-uol-noticias", device.partner_id)
        val post = server.requests("POST", "/torromex/devices").single()
        assertTrue(post.body, post.body.contains("install_id=" + device.install_id))
        assertEquals("partner-token", device.auth_token)
    }

    @Test
    fun aTokenRefreshUploadsTheTokenToTorromex() {
        enable()
        registered()
        Robolectric.setupService(UOLNoticiasFirebaseInstanceIdService::class.java).onTokenRefresh()
        idleUntil { device.push_token != null }

        assertEquals(ShadowFirebaseInstanceId.TOKEN, device.push_token)
        val post = server.requests("POST", "/torromex/devices/push_token").single()
        assertTrue(post.body, post.body.contains("push_token=" + ShadowFirebaseInstanceId.TOKEN))
    }

    @Test
    fun theDownloadedGeofencesAreStoredAndTheDeletedOnesRemoved() {
        registered()
        UpdateGeofences(app).execute()
        idleUntil { geofences.getGeofences().size == 2 }
        RemoveGeofences(app).execute()
        idleUntil { geofences.getGeofences().size == 1 }

        assertEquals(listOf("g-paulista"), geofences.getGeofences().map { it.id })
    }

    /** A Torromex push as the app's push service receives it. */
    private fun push(type: Int) = Robolectric.setupService(UOLFirebaseMessagingService::class.java).onMessageReceived(
        RemoteMessage.Builder("60@fcm.googleapis.com").addData("is_torromex", "true")
            .addData("title", "Oferta perto de você").addData("small_message", "Passe na loja")
            .addData("data", """{"type": $type, "push_uuid": "push-$type"}""").build())

    @Test
    fun aTorromexPushIsShown() {
        enable()
        TorromexManager.initialize(app)
        idleUntil { device.torromex_id != null }

        push(0)
        idleUntil { notifications.isNotEmpty() }
        assertEquals("Oferta perto de você", notifications.single().extras.getString("android.title"))
    }

    @Test
    fun aSilentTorromexPushIsNotShown() {
        enable()
        TorromexManager.initialize(app)
        idleUntil { device.torromex_id != null }

        push(2)
        // type 2 asks for the geofences
        idleUntil { geofences.getGeofences().size == 2 }
        assertTrue(notifications.isEmpty())
    }
}
