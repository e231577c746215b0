package br.uol.noticias.model.business.push

import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.config.model.business.RemoteConfigBO
import br.com.obnelia.tools.push.model.business.PushManager
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO
import br.uol.noticias.AppDevice
import br.uol.noticias.AppSingleton
import br.uol.noticias.view.NewBrowserActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.contentserver.ContentServer

/**
 * The app's push: the settings' choice of notifications, and its messaging service, data handler, notification builder
 * and the tap's receiver.
 */
@RunWith(RobolectricTestRunner::class)
class UOLFirebaseMessagingServiceTest {

    private val server = ContentServer.start(0)

    @After
    fun tearDown() {
        // The process-wide push manager keeps the subscription for the next test, as a process would.
        PushManager.getInstance().removeTagsFromSubscription(app, PushManager.getInstance().subscribedTags)
        LoginBO.getInstance().setNetworkSocialBean(null)
        UOLSingleton.getInstance().setConfigurator(null)
        server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /** The first run up to the web home, choosing the notifications in the settings screen on the way. */
    private fun toHome(option: String): AppDevice {
        AppSingleton.sInstance = null
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(RemoteConfigBO.REMOTE_CONFIG_URL_KEY, server.url("/config")).commit()
        return AppDevice().launch().apply { tap("Pular"); assertTrue(tap(option)); tap("Ir para o aplicativo") }
    }

    @Test
    fun theNotificationChoiceSubscribesItsPushTags() {
        toHome("Notícias importantes")

        assertEquals(listOf("noticias-importantes", "noticias-urgentes"), PushManager.getInstance().subscribedTags)
    }

    @Test
    fun aNewsPushIsShownAndItsTapOpensTheNewsInTheBrowser() {
        val device = toHome("Todas as notícias")
        LoginBO.getInstance().setNetworkSocialBean(SocialNetworkBean().apply { type = SocialNetworkTypeEnum.UOL })

        Robolectric.setupService(UOLFirebaseMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("60@fcm.googleapis.com").setMessageId("message-1")
                .addData("v2-type", "news").addData("v2-category", "feed").addData("v2-title", "Juros sobem")
                .addData("v2-reference-date", "1700000000000").addData("v2-webview-url", server.url("/news/juros.html"))
                .build())
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single()
        notification.contentIntent.send()
        device.settle()

        assertTrue(notification.extras.getCharSequence("android.text").toString().contains("Juros sobem"))
        assertTrue(device.top is NewBrowserActivity)
        assertEquals(server.url("/news/juros.html"), device.top!!.intent.getStringExtra(NewBrowserActivity.EXTRA_CONTENT_URL))
    }
}
