package br.uol.noticias.view.splash

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.webkit.WebView
import br.com.obnelia.tools.ads.ShadowGoogleApiAvailability
import br.com.obnelia.tools.ads.view.UOLAds
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO
import br.uol.noticias.AppDevice
import br.uol.noticias.R
import br.uol.noticias.firstRun
import br.uol.noticias.leaveStart
import br.uol.noticias.view.NewBrowserActivity
import br.uol.noticias.view.home.HomeWebViewActivity
import br.uol.noticias.view.notifications.NotificationsActivity
import br.uol.noticias.view.tutorial.TutorialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.contentserver.ContentServer

/**
 * The program's start as the manifest joins it: the launcher splash runs the start-up chain against the content server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class])
class SplashScreenActivityTest {

    private val server = ContentServer.start(0)
    private lateinit var device: AppDevice

    @After
    fun tearDown() {
        leaveStart()
        server.stop()
    }

    private fun start() {
        device = firstRun(server)
    }

    private fun contentUrl() = device.top!!.intent.getStringExtra(NewBrowserActivity.EXTRA_CONTENT_URL)

    @Test
    fun firstRunGoesThroughTutorialAndNotificationSettingsToTheWebHome() {
        start()

        assertEquals(listOf(SplashScreenActivity::class.java, TutorialActivity::class.java,
            NotificationsActivity::class.java, HomeWebViewActivity::class.java), device.started)
        assertTrue(device.top is HomeWebViewActivity)
        assertTrue(server.requests("GET", "/config").isNotEmpty())
    }

    @Test
    fun theWebHomesFloatingBannerFailsOverToTheStickyRulesColour() {
        start()
        val banner = device.top!!.findViewById<UOLAds>(R.id.home_ads_banner)!!.getChildAt(0)

        assertTrue(banner.isShown)
        assertEquals(Color.rgb(238, 238, 238), (banner.background as ColorDrawable).color)
        // a smart banner's height on this screen
        assertEquals((50 * banner.resources.displayMetrics.density).toInt(), banner.height)
    }

    @Test
    fun secondStartSkipsTheFirstRunScreens() {
        start()
        device.back()
        device.back()

        val again = AppDevice().launch()

        assertEquals(listOf(SplashScreenActivity::class.java, HomeWebViewActivity::class.java), again.started)
    }

    @Test
    fun webHomeLoadsTheHomeWithAppParametersAndOpensOtherLinksInTheBrowser() {
        start()
        val webView = device.top!!.findViewById<WebView>(R.id.home_webview)
        val home = shadowOf(webView).lastLoadedUrl
        val client = shadowOf(webView).webViewClient

        assertEquals(server.url("/pages/home.html") + "?uol_app=uolnoticias&utm_source=aplicativo&utm_medium=webview" +
            "&utm_campaign=app-uol", home)
        assertFalse(client.shouldOverrideUrlLoading(webView, home))
        assertTrue(client.shouldOverrideUrlLoading(webView, server.url("/news/juros.html")))
        device.settle()
        assertTrue(device.top is NewBrowserActivity)
        assertEquals(server.url("/news/juros.html"), contentUrl())
    }

    @Test
    fun deepLinkOpensItsNewsThroughTheSplash() {
        start()
        LoginBO.getInstance().setNetworkSocialBean(SocialNetworkBean().apply { type = SocialNetworkTypeEnum.UOL })

        device.launch(Intent(Intent.ACTION_VIEW, Uri.parse("uol-news://127.0.0.1/news/juros.html?title=Juros")))

        assertTrue(device.top is NewBrowserActivity)
        assertEquals("https://127.0.0.1/news/juros.html?title=Juros", contentUrl())
    }
}
