package br.uol.noticias.model.business.push

import android.app.NotificationManager
import android.content.Context
import br.com.obnelia.tools.ads.ShadowGoogleApiAvailability
import br.com.obnelia.tools.push.model.business.PushManager
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO
import br.uol.noticias.firstRun
import br.uol.noticias.leaveStart
import br.uol.noticias.view.NewBrowserActivity
import br.uol.noticias.view.home.HomeWebViewActivity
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
import org.robolectric.annotation.Config
import stubs.contentserver.ContentServer

/**
 * The app's push: the settings' choice of notifications, and its messaging service, data handler, notification builder
 * and the tap's receiver.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class])
class UOLFirebaseMessagingServiceTest {

    private val server = ContentServer.start(0)

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        leaveStart()
        server.stop()
    }

    @Test
    fun theNotificationChoiceSubscribesItsPushTags() {
        firstRun(server, "Notícias importantes")

        assertEquals(listOf("noticias-importantes", "noticias-urgentes"), PushManager.getInstance().subscribedTags)
    }

    /** A news push received through the app's messaging service; its notification. */
    private fun newsPush(): android.app.Notification {
        Robolectric.setupService(UOLFirebaseMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("60@fcm.googleapis.com").setMessageId("message-1")
                .addData("v2-type", "news").addData("v2-category", "feed").addData("v2-title", "Juros sobem")
                .addData("v2-reference-date", "1700000000000").addData("v2-webview-url", server.url("/news/juros.html"))
                .build())
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
    }

    @Test
    fun aNewsPushIsShownAndItsTapOpensTheNewsInTheBrowser() {
        val device = firstRun(server)
        LoginBO.getInstance().setNetworkSocialBean(SocialNetworkBean().apply { type = SocialNetworkTypeEnum.UOL })

        val notification = newsPush()
        notification.contentIntent.send()
        device.settle()

        assertTrue(notification.extras.getCharSequence("android.text").toString().contains("Juros sobem"))
        assertTrue(device.top is NewBrowserActivity)
        assertEquals(server.url("/news/juros.html"), device.top!!.intent.getStringExtra(NewBrowserActivity.EXTRA_CONTENT_URL))
    }

    @Test
    fun aNewsPushTappedOnTheWebHomeSignedOutOpensWhenTheHomeResumes() {
        val device = firstRun(server)
        device.back()
        assertTrue(device.top is HomeWebViewActivity)

        newsPush().contentIntent.send()
        device.settle()
        // the user opens the city screen from the strip and comes back
        assertTrue(device.tap("São Paulo - SP"))
        device.back()

        assertTrue(device.top is NewBrowserActivity)
        assertEquals(server.url("/news/juros.html"), device.top!!.intent.getStringExtra(NewBrowserActivity.EXTRA_CONTENT_URL))
    }
}
