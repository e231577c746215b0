/*
 * Shows a news URL from the launching intent in an in-app WebView, with back, forward, share,
 * read-later and home buttons, a bottom ad banner and a floating ad. onCreate wires the
 * BrowserViewModel observers, then configures the WebView and buttons, then reads the intent
 * extras. The view model decides what to open and emits it through openNews, which either hands
 * the link to another app or calls loadPage. Link taps inside the page are intercepted by
 * CustomWebViewClient and sent back to processUrl, so in-page navigation also returns through
 * openNews. currentUrl and currentTitle are shared by the WebView callbacks, the click handlers,
 * sharing, read-later and metrics.
 */
package br.uol.noticias.view

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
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
import android.widget.ProgressBar
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.base.util.UtilsActivitiesTrasitionAnimation
import br.com.obnelia.tools.base.view.baselayout.BaseView
import br.com.obnelia.tools.config.model.bean.UOLDictionary
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.share.model.business.metrics.tracks.ShareMetricsTrack
import br.com.obnelia.tools.share.view.ShareableActivity
import br.com.obnelia.tools.views.util.UtilsView
import br.com.obnelia.tools.webview.controller.UOLWebViewListener
import br.uol.noticias.R
import br.uol.noticias.model.business.browser.NewsBrowserMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.ads.FloatableAdsClosedMetricsTrack
import br.uol.noticias.viewmodel.browser.BrowserViewModel
import br.uol.noticias.viewmodel.browser.BrowserViewModelFactory
import br.uol.noticias.viewmodel.browser.Connection
import br.uol.noticias.viewmodel.browser.NavigationStatus

/**
 * Each of these properties calls findViewById on every access and caches nothing, so they only
 * work after setContentView has run.
 */
private val NewBrowserActivity.browser_webview get() = findViewById<br.com.obnelia.tools.webview.view.webview.UOLWebView>(R.id.browser_webview)
private val NewBrowserActivity.browser_progress get() = findViewById<ProgressBar>(R.id.browser_progress)
private val NewBrowserActivity.browser_ads_banner get() = findViewById<br.com.obnelia.tools.ads.view.UOLAds>(R.id.browser_ads_banner)
private val NewBrowserActivity.floatable get() = findViewById<br.uol.noticias.view.floatablelayout.FloatableLayout>(R.id.floatable)
private val NewBrowserActivity.floatable_close_button get() = findViewById<View>(R.id.floatable_close_button)
private val NewBrowserActivity.navigation_back get() = findViewById<View>(R.id.navigation_back)
private val NewBrowserActivity.navigation_forward get() = findViewById<View>(R.id.navigation_forward)
private val NewBrowserActivity.navigation_share get() = findViewById<View>(R.id.navigation_share)
private val NewBrowserActivity.navigation_save get() = findViewById<android.widget.ImageView>(R.id.navigation_save)
private val NewBrowserActivity.navigation_home get() = findViewById<View>(R.id.navigation_home)

class NewBrowserActivity : ShareableActivity(), View.OnClickListener {

    // Set by ChromeClient.onReceivedTitle; while it is null, metrics, read-later saving and a
    // titled share are skipped or sent without a title.
    private var currentTitle: String? = null
    private var currentUrl: String? = null
    // Nullable because the safe-call chain in handleIntent yields null when the intent or its
    // extras are missing.
    private var fromPush: Boolean? = false
    private var browserViewModelFactory: BrowserViewModelFactory? = null

    private val baseView: BaseView by lazy { BaseView(this) }
    // Prefix joined to the metric screen name in sendMetricsTrack; empty when the launching intent
    // has no section-flow extra.
    private var mSectionsTrack: String = ""

    // Assigned in setupViewModel; onDestroy and every listener rely on it being initialized.
    private lateinit var viewModel: BrowserViewModel

    // setupViewModel runs first so viewModel exists before setupUi installs listeners that call it
    // and before any observer can fire.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_browser)

        setupViewModel()
        setupUi()
        handleIntent(intent)
    }

    override fun onDestroy() {
        viewModel.cancelJobs()
        super.onDestroy()
    }

    // On each resume the view model gets the resetTimePassed flag and the current URL to decide
    // whether to reload, and the read-later icon is refreshed. The floating ad's visibility is
    // recomputed from the ads flag, so a floating ad the user closed comes back on the next resume
    // while ads are enabled.
    override fun onResumeUOL(resetTimePassed: Boolean) {
        super.onResumeUOL(resetTimePassed)

        viewModel.shouldLoadWebview(resetTimePassed, currentUrl)
        currentUrl?.let { viewModel.checkIsReadLater(it) }

        if (isAdsEnabled()) {
            floatable!!.visibility = View.VISIBLE
            floatable_close_button!!.visibility = View.VISIBLE
        } else {
            floatable!!.visibility = View.GONE
            floatable_close_button!!.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        UtilsActivitiesTrasitionAnimation.slideBottomEnter(this)
    }

    override fun onPause() {
        UtilsActivitiesTrasitionAnimation.slideBottomExit(this)
        super.onPause()
    }

    // A reused activity takes its URL and flags from the new intent, and the view model status is
    // reset so the next load starts over.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        handleIntent(intent)
        viewModel.resetStatus()
    }

    // Clicks from all navigation buttons arrive here and are dispatched by view id; home simply
    // finishes the activity.
    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.navigation_back -> onNavigationBackPressed()
                R.id.navigation_forward -> onNavigationForwardPressed()
                R.id.navigation_save -> onNavigationSavePressed()
                R.id.navigation_share -> onNavigationSharePressed()
                R.id.navigation_home -> finish()
            }
        }
    }

    // Every observer is bound to this activity's lifecycle, so updates stop when it is destroyed.
    private fun setupViewModel() {
        browserViewModelFactory = BrowserViewModelFactory()
        viewModel = ViewModelProviders.of(this, browserViewModelFactory).get(BrowserViewModel::class.java)

        viewModel.openNews.observe(this, Observer {
            if (it != null) {
                // App links leave the browser through startAppLink; other pages first let the view
                // model evaluate the current ads bean, then load.
                if (it.isAppLink) {
                    startAppLink(it.url)
                } else {
                    val adsBean = AdsSingleton.getInstance().adsBean
                    viewModel.shouldDisplayAds(adsBean)

                    loadPage(it)
                }
            } else {
                // A null value means the URL could not be used: the empty state is shown and an
                // error is reported with DEFAULT_ERROR_CODE, which requires currentUrl to be
                // non-null at this point.
                baseView.toEmptyState()
                viewModel.sendError(currentUrl!!, DEFAULT_ERROR_CODE, "URL inválida")
            }
        })

        // On timeout the load is stopped and the progress bar and WebView are hidden so the empty
        // state is visible instead.
        viewModel.timeout.observe(this, Observer {
            if (it == true) {
                viewModel.logD("Timeout ao carregar a página.")

                browser_webview.stopLoading()

                // The views go in the third slot here, as in sendError when hiding them, while
                // loadPage passes them in the first slot to show them.
                UtilsView.updateVisibility(null,
                        null,
                        arrayOf<View>(browser_progress, browser_webview))

                baseView.toEmptyState()
            }
        })

        viewModel.sendMetric.observe(this, Observer {
            // A metric is sent only when the emitted value explicitly asks for it, and it carries
            // the measured loading time.
            if ((it != null) && (it.sendMetric)) {
                sendMetricsTrack(it.loadingTime)
            }
        })

        viewModel.updateNavigation.observe(this, Observer {
            if (it != null) {
                updateNavigation(it)
            }
        })

        viewModel.isReadLater.observe(this, Observer {
            if (it != null) {
                navigation_save.setImageResource(if (it) R.drawable.ic_actionbar_bookmark_saved else R.drawable.ic_actionbar_bookmark)
            } else {
                navigation_save.setImageResource(R.drawable.ic_actionbar_bookmark)
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupUi() {

        browser_webview.apply {
            webViewClient = CustomWebViewClient()
            webChromeClient = ChromeClient()
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            overScrollMode = View.OVER_SCROLL_ALWAYS
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false

            // Both history and cache are cleared before the first load; clearCache(true) also
            // removes disk-cached files.
            clearHistory()
            clearCache(true)

            // Every touch on the page is reported to the view model, and scroll deltas reach
            // CustomScrollListener, which moves the floating ad.
            setOnTouchListener { _, event -> viewModel.onWebviewClick(); super.onTouchEvent(event) }
            setListener(CustomScrollListener())

            // Mixed-content settings exist only from API 21; compatibility mode lets some insecure
            // subresources load on secure pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }

        // All buttons start disabled and are only enabled later by updateNavigation from
        // NavigationStatus values.
        navigation_back.isEnabled = false
        navigation_forward.isEnabled = false
        navigation_share.isEnabled = false
        navigation_save.isEnabled = false

        navigation_home.setOnClickListener(this)
        navigation_back.setOnClickListener(this)
        navigation_forward.setOnClickListener(this)
        navigation_share.setOnClickListener(this)
        navigation_save.setOnClickListener(this)

        baseView.toLoadingState()
        // The retry button sends the same currentUrl back through processUrl, with false as the
        // second argument.
        baseView.tryAgainButton?.setOnClickListener(View.OnClickListener { viewModel.processUrl(currentUrl, false) })

        setAds(browser_ads_banner)

        // Closing the floating ad sends a tracking event and hides it until the next onResumeUOL.
        floatable_close_button.setOnClickListener {
            UOLMetricsTrackerManager.getInstance().sendTrack(FloatableAdsClosedMetricsTrack("noticias interna"))
            floatable.visibility = View.GONE
            floatable_close_button.visibility = View.GONE
        }
    }

    // Each extra falls back to null, or to an empty string for the section flow, when the intent
    // or its extras are missing.
    private fun handleIntent(intent: Intent?) {
        currentUrl = intent?.extras?.getString(EXTRA_CONTENT_URL)
        fromPush = intent?.extras?.getBoolean(EXTRA_CONTENT_FROM_PUSH)
        mSectionsTrack = intent?.extras?.getString(EXTRA_CONTENT_SECTION_FLOW) ?: ""

        // For push launches, or when a section flow was given, an empty list is written to the
        // intent under the screen-flow extra key.
        if ((fromPush == true || mSectionsTrack.isNotEmpty()) && intent != null) {
            intent.putExtra("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_SCREEN_FLOW", ArrayList<String>())
        }
    }

    // Shared by all WebView error callbacks: it shows the empty state, hides the page and progress
    // bar, and forwards the error to the view model; isSsl is true only for certificate errors.
    private fun sendError(url: String, errorCode: Int, description: String, isSsl: Boolean = false) {
        baseView.toEmptyState()

        UtilsView.updateVisibility(null,
                null,
                arrayOf<View>(browser_progress, browser_webview))

        viewModel.sendError(url, errorCode, description, isSsl)
    }

    // Does nothing until a title has arrived. The title is used for both constructor arguments,
    // and the flow entry is plain concatenation, so a prefix "a" and a screen name "b" give "ab".
    // The entry is pushed only for the duration of sendTrack and then removed, so the screen flow
    // is the same afterwards.
    private fun sendMetricsTrack(loadingTime: Long) {
        currentTitle?.let {
            val bean = NewsBrowserMetricsTrack(it, it)
            bean.metricValue = loadingTime.toFloat()

            addScreenToFlow(mSectionsTrack + bean.screenName)
            UOLMetricsTrackerManager.getInstance().sendTrack(bean, this)
            removeLastScreen()
        }
    }

    // Only non-null fields change a button; a null field leaves that button in its current state.
    private fun updateNavigation(navigationStatus: NavigationStatus) {
        navigationStatus.backEnabled?.let { navigation_back.isEnabled = it }
        navigationStatus.forwardEnabled?.let { navigation_forward.isEnabled = it }
        navigationStatus.shareEnabled?.let { navigation_share.isEnabled = it }
        navigationStatus.readLaterEnabled?.let { navigation_save.isEnabled = it }
    }

    private fun onNavigationBackPressed() {
        viewModel.onNavigationBackPressed()
    }

    private fun onNavigationForwardPressed() {
        viewModel.onNavigationForwardPressed()
    }

    // Pressing save does nothing unless both the URL and the title are present and non-empty.
    private fun onNavigationSavePressed() {
        if (!currentUrl.isNullOrEmpty() && !currentTitle.isNullOrEmpty()) {
            viewModel.updateReadLater(currentUrl!!, currentTitle!!)
        }
    }

    private fun onNavigationSharePressed() {
        // Audit parameters are stripped from the URL before sharing; the title may still be null
        // here.
        currentUrl?.let {
            val dict = UOLDictionary()
            val url = viewModel.removeAuditParameters(it)
            dict.setValue("message.title", currentTitle)
            dict.setValue("message.url", url)

            share(dict)

            UOLMetricsTrackerManager.getInstance().sendTrack(ShareMetricsTrack(currentTitle))
        }
    }

    // resolveActivity checks that some app can handle the ACTION_VIEW intent; if none can, a toast
    // is shown instead of starting it.
    internal fun startAppLink(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(this, R.string.toast_app_not_installed, Toast.LENGTH_SHORT).show()
        }
    }

    // Switches the base view to its normal state, shows the progress bar and WebView, and loads
    // the URL with the connection's own headers.
    internal fun loadPage(connection: Connection) {
        baseView.toNormalState()

        UtilsView.updateVisibility(arrayOf<View>(browser_progress, browser_webview),
                null,
                null)

        browser_webview.loadUrl(connection.url, connection.headers)
    }

    // Ads count as enabled only when the singleton holds a bean and that bean is enabled.
    private fun isAdsEnabled(): Boolean {
        val adsBean = AdsSingleton.getInstance().adsBean

        return adsBean != null && adsBean.isEnabled
    }

    // Only scroll changes have an effect, moving the floating ad; calculateYOverScroll always
    // reports 0.
    private inner class CustomScrollListener : UOLWebViewListener {
        override fun onWebViewTouch() {
        }

        override fun onOverScroll(deltaY: Int, touching: Boolean) {}

        override fun onLayoutParamsChanged(params: ViewGroup.LayoutParams?) {}

        override fun onLinkClicked(url: String?) {}

        override fun onScrollChanged(deltaY: Int) {
            floatable.float(deltaY)
        }

        override fun calculateYOverScroll(deltaY: Int): Int {
            return 0
        }

        override fun onWebViewLocationSet() {}
    }

    private inner class ChromeClient : WebChromeClient() {

        /**
         * At 100 the progress bar is hidden and the page is completed. Below 100, on API 19+ where
         * evaluateJavascript exists, the page's readyState is queried and "interactive" also
         * completes it. onPageCompleted can therefore be called several times for one page.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            val progressBeard: ProgressBar = browser_progress

            progressBeard.progress = newProgress

            if (newProgress == NewBrowserActivity.PAGE_COMPLETED) {
                browser_progress.visibility = View.INVISIBLE
                viewModel.onPageCompleted()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The page counts as completed once the document is interactive
                browser_webview.evaluateJavascript(DOCUMENT_READY_JAVASCRIPT_FUNCTION
                ) { value -> if (DOCUMENT_READY_INTERACTIVE == value) viewModel.onPageCompleted() }
            }

            super.onProgressChanged(view, newProgress)
        }

        /**
         * The title is stored before the view model is notified, so later metrics and sharing see
         * the new value.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            currentTitle = title

            viewModel.onTitleReceived()

            super.onReceivedTitle(view, title)
        }
    }

    private inner class CustomWebViewClient : WebViewClient() {

        /**
         * Returning true stops the WebView from loading the link itself; the view model processes
         * the URL and any load comes back through openNews.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            currentUrl = url
            viewModel.processUrl(url)
            viewModel.checkIsReadLater(url)

            return true
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Only main-frame failures are reported, so a failed image or script does not replace
            // the page with the empty state.
            if (request.isForMainFrame) {
                sendError(request.url.toString(), error.errorCode, error.description.toString())
            }

            super.onReceivedError(view, request, error)
        }

        /**
         * This older overload has no request object and reports every failure it receives.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            sendError(failingUrl, errorCode, description)
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * The error is reported with isSsl set; the superclass call keeps WebViewClient's default
         * handling, which cancels the load.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
            sendError(error.url, NewBrowserActivity.DEFAULT_ERROR_CODE, error.toString(), true)

            super.onReceivedSslError(view, handler, error)
        }

        /**
         * API 24+ variant of the String overload above, with the same routing through the view
         * model.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            currentUrl = request.url.toString()
            viewModel.processUrl(request.url.toString())
            viewModel.checkIsReadLater(request.url.toString())

            return true
        }
    }

    companion object {
        /**
         * Public extra keys that callers put into the launching intent.
         */
        const val EXTRA_CONTENT_URL: String = "br.uol.noticias.extra.CONTENT_URL"
        const val EXTRA_CONTENT_FROM_PUSH: String = "br.uol.noticias.extra.CONTENT_FROM_PUSH"
        const val EXTRA_CONTENT_SECTION_FLOW: String = "br.uol.noticias.extra.CONTENT_SECTION_FLOW"

        /**
         * WebChromeClient reports progress from 0 to 100, so 100 means fully loaded.
         */
        private const val PAGE_COMPLETED: Int = 100
        /**
         * Used when an error has no real code, as with SSL errors and unusable URLs.
         */
        private const val DEFAULT_ERROR_CODE: Int = -1
        /**
         * evaluateJavascript returns the result JSON-encoded, so a string result arrives wrapped
         * in quotes.
         */
        private const val DOCUMENT_READY_INTERACTIVE: String = "\"interactive\""
        /**
         * Returns "blank" on about:blank, so an empty page never matches the interactive state.
         */
        private const val DOCUMENT_READY_JAVASCRIPT_FUNCTION: String = "(function() { if(window.location.href != \"about:blank\") { return document.readyState } else { return \"blank\" } })();"
    }

}
