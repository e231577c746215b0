package br.uol.noticias.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.ads.model.business.config.AdsRemoteConfigParserHandler
import br.com.obnelia.tools.base.TestUOLApplication
import br.com.obnelia.tools.config.ConfigTestUtils
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.share.model.business.config.ShareRemoteConfigParserHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestUOLApplication::class)
class NewBrowserActivityTest {

    private fun open(url: String): NewBrowserActivity {
        // the start-up chain reads the ads section before any screen opens
        ConfigTestUtils.load("{\"ads\": {\"enabled\": false}, \"share\": {\"formats\": {\"default\": " +
            "{\"title\": \"${'$'}{message.title}\", \"content\": \"${'$'}{message.title} ${'$'}{message.url}\"}}}}",
            AdsRemoteConfigParserHandler(), ShareRemoteConfigParserHandler())
        AdsSingleton.getInstance().initAds(RuntimeEnvironment.getApplication(), "1.0", null)
        val intent = Intent(RuntimeEnvironment.getApplication(), NewBrowserActivity::class.java)
            .putExtra("br.uol.noticias.extra.CONTENT_URL", url)
        val activity = Robolectric.buildActivity(NewBrowserActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun contentUrlLoadsOverHttpsWithTheAppParameter() {
        val activity = open("http://127.0.0.1:8080/news/juros.html")

        val webView = activity.findViewById<WebView>(br.uol.noticias.R.id.browser_webview)!!
        assertEquals("https://127.0.0.1:8080/news/juros.html?uol_app=uolnoticias", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun nonWebUrlIsHandedToTheSystem() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send?text=noticia"))
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(link, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.whatsapp"; name = "com.whatsapp.Send" }
        })

        val activity = open("whatsapp://send?text=noticia")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("whatsapp://send?text=noticia", started.dataString)
    }

    /** The page's title, as the web view reports it once the page loads. */
    private fun receiveTitle(activity: NewBrowserActivity, title: String) {
        val webView = activity.findViewById<WebView>(br.uol.noticias.R.id.browser_webview)!!
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, title)
    }

    @Test
    fun sharedUrlLeavesTheAuditParametersOut() {
        val activity = open("https://127.0.0.1:8080/news/juros.html?id=7&utm_source=aplicativo&utm_medium=webview&utm_campaign=app-uol")
        receiveTitle(activity, "Juros")

        activity.findViewById<View>(br.uol.noticias.R.id.navigation_share)!!.performClick()

        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Juros https://127.0.0.1:8080/news/juros.html?id=7", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun savedPageIsStoredToReadLater() {
        val url = "https://127.0.0.1:8080/news/vacinacao.html"
        val activity = open(url)
        receiveTitle(activity, "Vacinação")

        activity.findViewById<View>(br.uol.noticias.R.id.navigation_save)!!.performClick()

        var saved: BaseNFVBCard? = null
        val deadline = System.currentTimeMillis() + 10000
        while (saved == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            saved = runBlocking(Dispatchers.IO) { NFVBRepository.selectFilterReadLater() }.firstOrNull { it.extraInfo.url == url }
        }
        assertEquals("Vacinação", saved?.title)
    }

    @Test
    fun backAndForwardFollowTheLinksTheUserOpened() {
        val activity = open("https://127.0.0.1:8080/news/juros.html")
        val webView = activity.findViewById<WebView>(br.uol.noticias.R.id.browser_webview)!!
        fun loaded() = shadowOf(webView).lastLoadedUrl

        // the user touches the page and follows a link in it
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://127.0.0.1:8080/news/vacinacao.html")
        assertEquals("https://127.0.0.1:8080/news/vacinacao.html?uol_app=uolnoticias", loaded())

        activity.findViewById<View>(br.uol.noticias.R.id.navigation_back)!!.performClick()
        assertEquals("https://127.0.0.1:8080/news/juros.html?uol_app=uolnoticias", loaded())

        activity.findViewById<View>(br.uol.noticias.R.id.navigation_forward)!!.performClick()
        assertEquals("https://127.0.0.1:8080/news/vacinacao.html?uol_app=uolnoticias", loaded())
    }
}
