/*
 * Shows a home page inside a web view, with a forecast and stocks module above it and a floating
 * ad layer, and reacts to login, location permission and push state. Two view models drive it. The
 * home model supplies the URL and headers to load plus a timeout flag, and the forecast model
 * supplies data for the module. Both are observed in onCreate and fed by loadHome and
 * loadForecastStocks. Web client callbacks keep home URLs in the web view, send other links to the
 * in-app browser and switch to an empty state on main-frame errors, while each resume chooses
 * between the login dialog, the location dialog, a pending push card and an automatic menu
 * opening.
 */
package br.uol.noticias.view.home

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.ads.view.UOLAds
import br.com.obnelia.tools.base.UOLApplication
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType
import br.com.obnelia.tools.base.util.UtilsActivity
import br.com.obnelia.tools.base.util.UtilsToolbar
import br.com.obnelia.tools.base.view.baselayout.BaseView
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.sociallogin.controller.LoginController
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO
import br.com.obnelia.tools.tutorial.TutorialManager
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.com.obnelia.tools.views.util.UtilsView
import br.com.obnelia.tools.webview.controller.UOLWebViewListener
import br.com.obnelia.tools.webview.view.webview.UOLWebView
import br.com.obnelia.tools.featuredapps.utils.UtilsExternalAction
import br.uol.noticias.AppSingleton
import br.uol.noticias.R
import br.uol.noticias.model.bean.externalapps.MailFeaturedAppBean
import br.uol.noticias.model.bean.location.LocationManagerMessage
import br.uol.noticias.model.business.location.LocationManager
import br.uol.noticias.model.business.menu.MenuBO
import br.uol.noticias.model.business.metrics.tracks.ads.FloatableAdsClosedMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.home.HomeMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.home.ToolbarMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.menu.SystemOpenedMenuMetricsTrack
import br.uol.noticias.model.business.modules.city.CityManager
import br.uol.noticias.model.business.modules.forecaststocks.ForecastModel
import br.uol.noticias.model.business.modules.forecaststocks.StocksModel
import br.uol.noticias.view.NewBrowserActivity
import br.uol.noticias.view.NewHomeActivity
import br.uol.noticias.view.base.AppBaseActivity
import br.uol.noticias.view.floatablelayout.FloatableLayout
import br.uol.noticias.view.forecaststocks.ForecastStocksView
import br.uol.noticias.view.location.LocationPermissionDialogFragment
import br.uol.noticias.view.location.LocationPermissionViewController
import br.uol.noticias.viewmodel.forecaststocks.ForecastStocksViewModel
import br.uol.noticias.viewmodel.forecaststocks.ForecastStocksViewModelFactory
import br.uol.noticias.viewmodel.home.HomeViewModel

import com.squareup.otto.Subscribe

import java.io.Serializable

class HomeWebViewActivity : AppBaseActivity(), LocationPermissionDialogFragment.PermissionDialogCallback {

    /**
     * Built on first use, which in onCreate comes after setContentView has run.
     */
    private val baseView by lazy { BaseView(this) }
    private lateinit var webView: UOLWebView

    private lateinit var homeViewModel: HomeViewModel

    private lateinit var forecastStocksViewModelFactory: ForecastStocksViewModelFactory
    private lateinit var forecastStocksViewModel: ForecastStocksViewModel
    private lateinit var forecastStocksView: ForecastStocksView

    /**
     * True when the stored login is not valid. It is set in onCreate and refreshed on resume only
     * when resetTimePassed is true, and it decides whether resume checks the login dialog or the
     * location dialog.
     */
    private var needShowLogin = false

    /**
     * One track instance is reused: its screen name goes into the flow in onCreate, and it is sent
     * on each resume that opens no push card.
     */
    private val metric: MetricsSendTrackBaseBean = HomeMetricsTrack()

    private val locationPermissionController = LocationPermissionViewController()

    /**
     * Opens the app menu and sends a metric only while MenuBO reports the automatic opening as not
     * done, then records it through MenuBO. It is reached from the login callback, onNotAgree and
     * onResumeUOL.
     */
    private fun checkOpenMenuBySystem() {
        val bo = MenuBO()
        if (!bo.isOpenMenuDone(this)) {
            openAppMenu()
            UOLMetricsTrackerManager.getInstance().sendTrack(SystemOpenedMenuMetricsTrack())
            bo.updateOpenMenuStatus(this)
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; every login change retries the
     * automatic menu opening.
     */
    val loginCallback = object : LoginBO.LoginCallback {
        override fun onLoginUpdated(loggedIn: Boolean) {
            checkOpenMenuBySystem()
        }
    }

    /**
     * Returns the push extra only when the intent carries it and no tutorial is pending. Otherwise
     * it returns null and the extra stays in the intent for a later resume.
     */
    private fun getPushData(): Serializable? {
        return intent.extras
            ?.takeIf { it.containsKey(NewHomeActivity.EXTRA_NFVB_DATA) && !TutorialManager.needToShow() }
            ?.getSerializable(NewHomeActivity.EXTRA_NFVB_DATA)
    }

    /**
     * Installed in onCreate. Load failures it sees end in handleError, and link navigation is
     * split between this web view and the in-app browser.
     */
    inner class CustomWebViewClient : WebViewClient() {
        /**
         * Older overload with no request to inspect, so any error it reports switches to the empty
         * state.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            handleError()
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * Shows the empty state and then lets the default handling run, which does not proceed
         * with the load.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
            handleError()
            super.onReceivedSslError(view, handler, error)
        }

        /**
         * Used below API 24. Returning false keeps a home URL loading in this web view. Any other
         * URL opens NewBrowserActivity, and returning true stops the web view from loading it, so
         * the home page stays in place behind the browser screen.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (homeViewModel.isUolHomeURL(url)) {
                false
            } else {
                openInternalBrowser(url)
                true
            }
        }

        /**
         * From API 23 this overload also reports failures of subresources, so only a failing main
         * frame switches the home to the empty state.
         */
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame) {
                handleError()
            }
            super.onReceivedError(view, request, error)
        }

        /**
         * API 24 counterpart of the string overload, with the same rule and the URL read from the
         * request.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            return if (homeViewModel.isUolHomeURL(url)) {
                false
            } else {
                openInternalBrowser(url)
                true
            }
        }
    }

    /**
     * Shows the empty state and hides the web view; the try-again button in onCreate reverses both
     * before reloading.
     */
    private fun handleError() {
        baseView.toEmptyState()
        UtilsView.updateVisibility(null, null, arrayOf(findViewById<UOLWebView>(R.id.home_webview)))
    }

    /**
     * Moves the forecast module with the page. Scroll deltas are summed into totalScroll, turned
     * into a margin and applied as a negative offset, while the floatable layer receives each raw
     * delta.
     */
    inner class CustomScrollListener : UOLWebViewListener {
        private var totalScroll = 0
        private var newMargin: Float = 0f
        /**
         * Read once when the listener is built in onCreate. The height is in pixels, so the 1000
         * limit below is a pixel count.
         */
        private val screenHeight = resources.displayMetrics.heightPixels
        private val screenDensity = resources.displayMetrics.density
        private val forecastStocksModuleHeight = resources.getDimensionPixelSize(R.dimen.forecast_currency_module_height)

        override fun onWebViewLocationSet() {}
        override fun onWebViewTouch() {}
        override fun onOverScroll(scroll: Int, clampedY: Boolean) {}

        /**
         * Example: with density 3, a totalScroll of 300 gives a margin of 100. On screens at most
         * 1000 px high, density 1.0 divides by 8 instead (300 gives 37.5) and density 1.5 divides
         * by 4 (300 gives 75). A density of 2 or more keeps the division by density.
         */
        override fun onScrollChanged(dy: Int) {
            totalScroll += dy
            newMargin = totalScroll / screenDensity

            if (screenHeight <= 1000) {
                if (screenDensity < 1.5) {
                    newMargin = (totalScroll / 8F)
                } else if (screenDensity < 2) {
                    newMargin = (totalScroll / 4F)
                }
            }

            // The module moves only while the margin is between 0 and the module height, or while
            // the view is still visible. With a height of 150, a margin of 120 moves it to -120.
            // Negating turns downward page scroll into upward module movement.
            if (newMargin in 0.0..forecastStocksModuleHeight.toDouble() || forecastStocksView.isVisible()) {
                newMargin *= -1
                forecastStocksView.updateViewPosition(newMargin.toInt())
            }

            findViewById<FloatableLayout>(R.id.floatable).float(dy)
        }

        override fun onLinkClicked(url: String?) {}
        override fun onLayoutParamsChanged(params: ViewGroup.LayoutParams?) {}

        /**
         * Returns 0 for every delta.
         */
        override fun calculateYOverScroll(dy: Int): Int {
            return 0
        }
    }

    /**
     * A missing ads bean counts as disabled.
     */
    private fun isAdsEnabled(): Boolean {
        val ads = AdsSingleton.getInstance().getAdsBean()
        return ads?.isEnabled ?: false
    }

    /**
     * fromPush defaults to false, and only the push card path passes true. The URL and the flag
     * travel as Bundle extras under these two keys.
     */
    private fun openInternalBrowser(url: String, fromPush: Boolean = false) {
        val extra = Bundle().apply {
            putString("br.uol.noticias.extra.CONTENT_URL", url)
            putBoolean("br.uol.noticias.extra.CONTENT_FROM_PUSH", fromPush)
        }
        UtilsActivity.startActivity(this, NewBrowserActivity::class.java, HomeWebViewActivity::class.java, extra)
    }

    /**
     * Returns true when the extra held a BaseNFVBCard, even if its URL was null and nothing
     * opened. Any extra found, card or not, is removed from the intent so the next resume does not
     * handle it again.
     */
    private fun openPushDataIfExists(): Boolean {
        var hasOpenedPushData = false
        getPushData()?.let {
            if (it is BaseNFVBCard) {
                val url = it.extraInfo.url

                url?.let {
                    openInternalBrowser(url, true)
                }
                hasOpenedPushData = true
            }

            intent.removeExtra(NewHomeActivity.EXTRA_NFVB_DATA)
        }
        return hasOpenedPushData
    }

    /**
     * LoginController sees every result first. Request 777 re-checks the location permission, and
     * a city-choice result shows the module's loading state and reloads it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LoginController.onActivityResult(supportFragmentManager, requestCode, resultCode, data)

        if (requestCode == 777) {
            locationPermissionController.verifyPermission(this)

        } else if (requestCode == INTENT_CHOOSE_CITY_REQUEST_CODE) {
            forecastStocksView.toLoadingState()
            forecastStocksViewModel.loadForecastStocks()
        }
    }

    /**
     * Agreeing in the dialog runs the permission check through the controller.
     */
    override fun onAgree() {
        locationPermissionController.verifyPermission(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_webview_activity)
        // Observers are registered before any load starts. LiveData delivers values only once the
        // activity is started, which is after webView and forecastStocksView are assigned later in
        // this method.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // Null values are skipped; each non-null connection loads its URL with its headers.
        homeViewModel.homeConnection.observe(this, Observer {
            if (it != null) {
                webView.loadUrl(it.url, it.headers)
            }
        })

        // On timeout the load is stopped and the screen reaches the same hidden web view and empty
        // state that handleError produces.
        homeViewModel.timeout.observe(this, Observer {
            if (it == true) {
                homeViewModel.logD("Timeout ao carregar a p\u00e1gina.")
                webView.stopLoading()
                UtilsView.updateVisibility(null, null, arrayOf(findViewById<UOLWebView>(R.id.home_webview)))
                baseView.toEmptyState()
            }
        })

        forecastStocksViewModelFactory = ForecastStocksViewModelFactory(ForecastModel(), StocksModel())
        forecastStocksViewModel = ViewModelProviders.of(this, forecastStocksViewModelFactory).get(ForecastStocksViewModel::class.java)
        forecastStocksViewModel.forecastStocksData.observe(this, Observer {
            if (it != null) {
                forecastStocksView.populateForecastStocksView(it)
            }
        })

        // Marks the application as initialized; onDestroy sets this back to false.
        UOLApplication.getInstance().setInitialized(true)
        LoginBO.getInstance().registerCallback(loginCallback)
        needShowLogin = !LoginBO.getInstance().isValid

        webView = findViewById(R.id.home_webview)

        webView.webViewClient = CustomWebViewClient()
        webView.webChromeClient = ChromeClient()
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.overScrollMode = View.OVER_SCROLL_ALWAYS
        // JavaScript also serves the readyState script that ChromeClient evaluates.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.builtInZoomControls = false
        webView.settings.displayZoomControls = false
        webView.setListener(CustomScrollListener())

        // Mixed content mode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        forecastStocksView = ForecastStocksView(this)

        // Starts both loads; results reach the observers registered above.
        homeViewModel.loadHome()
        forecastStocksViewModel.loadForecastStocks()

        addScreenToFlow(metric.getScreenName())
        baseView.toNormalState()
        val tryAgainBtn = baseView.getTryAgainButton()
        // Retry returns to the normal state, shows the web view again and starts a fresh home
        // load, so a new error or timeout can switch back to the empty state.
        tryAgainBtn?.setOnClickListener {
            baseView.toNormalState()
            UtilsView.updateVisibility(arrayOf(findViewById<UOLWebView>(R.id.home_webview)), null, null)
            homeViewModel.loadHome()
        }

        val uolAdsBannerHome = findViewById<UOLAds>(R.id.home_ads_banner)
        setAds(uolAdsBannerHome)

        val closeButton = findViewById<ImageView>(R.id.floatable_close_button)

        // Closing hides the floatable layer and its button. onResumeUOL sets both again from the
        // ads flag, so they can reappear on the next resume.
        closeButton.setOnClickListener(View.OnClickListener {
            UOLMetricsTrackerManager.getInstance().sendTrack(FloatableAdsClosedMetricsTrack("home"))

            findViewById<FloatableLayout>(R.id.floatable).visibility = View.GONE
            closeButton.visibility = View.GONE
        })

        val emailIcon = findViewById<CustomTextView>(R.id.email_icon)
        val emailDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_actionbar_email)
        emailIcon.setCompoundDrawablesWithIntrinsicBounds(emailDrawable, null, null, null)

        val remoteConfigBean = AppSingleton.getInstance().getRemoteConfigBean()
        // A missing remote config, a missing mail app entry or a disabled entry hides the icon.
        val bean: MailFeaturedAppBean? = remoteConfigBean?.let { remoteConfigBean.mailFeaturedApp }

        bean?.let {
            if (it.isEnabled) {
                findViewById<CustomTextView>(R.id.email_icon).visibility = View.VISIBLE
            } else {
                findViewById<CustomTextView>(R.id.email_icon).visibility = View.GONE
            }
        } ?: run {
            findViewById<CustomTextView>(R.id.email_icon).visibility = View.GONE
        }

        // A click sends a toolbar metric named after the app and hands the bean to
        // UtilsExternalAction.
        findViewById<CustomTextView>(R.id.email_icon).setOnClickListener(View.OnClickListener {
            UOLMetricsTrackerManager.getInstance().sendTrack(ToolbarMetricsTrack(action = bean!!.name))
            UtilsExternalAction.openPlayStoreOrApplication(UOLApplication.getInstance(), bean)
        })
    }

    /**
     * Reverses what onCreate and onRequestPermissionsResult set up: the login callback, the
     * location registration and the initialized flag, all before the base teardown.
     */
    override fun onDestroy() {
        LoginBO.getInstance().unregisterCallback(loginCallback)
        LocationManager.getInstance().unregister(this)
        UOLApplication.getInstance().setInitialized(false)
        super.onDestroy()
    }

    /**
     * Reports page completion to the home model either when progress reaches PAGE_COMPLETED or,
     * from KitKat on, when the document already reports the interactive ready state.
     */
    inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (newProgress == PAGE_COMPLETED) {
                homeViewModel.onPageCompleted()
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    // evaluateJavascript hands back a JSON-encoded value, so a string arrives with
                    // its quotes, which is why DOCUMENT_READY_INTERACTIVE includes them. Example:
                    // a page still loading returns "loading" in quotes and nothing happens. On
                    // about:blank the script returns blank, which never matches.
                    findViewById<UOLWebView>(R.id.home_webview).evaluateJavascript(DOCUMENT_READY_JAVASCRIPT_FUNCTION) { value ->
                        if (DOCUMENT_READY_INTERACTIVE == value) {
                            homeViewModel.onPageCompleted()
                        }
                    }
                }
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    /**
     * Otto subscriber. When location loading finishes and a geolocated city is selected, the
     * module shows its loading state and reloads. Every other message type is ignored.
     */
    @Subscribe
    fun onLocationManagerMessageReceived(message: LocationManagerMessage) {
        when (message.messageType as DefaultManagerMessageType) {
            DefaultManagerMessageType.LOADING_FINISHED -> {
                if (CityManager.getInstance().isGeoCitySelected()) {
                    forecastStocksView.toLoadingState()
                    forecastStocksViewModel.loadForecastStocks()
                }
            }

            else -> { //don't treat
            }
        }
    }

    /**
     * Declining records the current permission dialog version with LocationManager and then tries
     * the automatic menu opening.
     */
    override fun onNotAgree() {
        LocationManager.getInstance().setCurrentPermissionDialogVersion()
        checkOpenMenuBySystem()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked for a grant, and an empty array counts as not granted.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            forecastStocksView.toLoadingState()
        }

        // The activity is unregistered before it registers with LocationManager again, and then
        // the controller receives the permission result.
        LocationManager.getInstance().unregister(this)
        LocationManager.getInstance().register(this)

        locationPermissionController.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResumeUOL(resetTimePassed: Boolean) {
        super.onResumeUOL(resetTimePassed)
        UtilsToolbar.setTitle(this, null)
        UtilsToolbar.setLogo(this, R.drawable.ic_uol_logo_background)

        if (resetTimePassed) {
            needShowLogin = !LoginBO.getInstance().isValid
        }

        // When a login is needed only the login dialog check runs; otherwise the location dialog
        // check runs. The home metric is skipped when a push card opened, and the menu check runs
        // only when neither a dialog nor a push card was found. Example: with no dialog and no
        // push card, both the metric and the menu check run.
        val dialogFound = if (needShowLogin) LoginController.verifyAndShowLoginDialog(this) else LocationPermissionViewController.verifyAndShowDialog(supportFragmentManager, this)
        dialogFound.let {
            val openedPushData = openPushDataIfExists()

            val result = dialogFound || openedPushData

            if (!openedPushData) {
                UOLMetricsTrackerManager.getInstance().sendTrack(metric, this)
            }

            if (!result) {
                checkOpenMenuBySystem()
            }
        }

        // The ads flag is read again on every resume, so a floatable layer closed earlier
        // reappears if ads are enabled.
        if (isAdsEnabled()) {
            findViewById<FloatableLayout>(R.id.floatable).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.floatable_close_button).visibility = View.VISIBLE
        } else {
            findViewById<FloatableLayout>(R.id.floatable).visibility = View.GONE
            findViewById<ImageView>(R.id.floatable_close_button).visibility = View.GONE
        }
    }

    /**
     * PAGE_COMPLETED is the end of WebView's 0 to 100 progress scale. The script returns
     * document.readyState unless the page is about:blank.
     */
    companion object {
        const val PAGE_COMPLETED = 100
        const val DOCUMENT_READY_JAVASCRIPT_FUNCTION = "(function() { if(window.location.href != \"about:blank\") { return document.readyState } else { return \"blank\" } })();"
        const val DOCUMENT_READY_INTERACTIVE = "\"interactive\""
        /**
         * Matched in onActivityResult to reload the module after a city choice.
         */
        const val INTENT_CHOOSE_CITY_REQUEST_CODE = 12345
    }
}
