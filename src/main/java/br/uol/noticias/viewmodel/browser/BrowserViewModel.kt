/*
 * Drives an in-app browser screen: it turns a requested URL into a Connection for the view, keeps
 * its own back/forward history, limits each load with a countdown timer, reports the load time,
 * logs load errors and toggles a read-later record in the repository. processUrl is the entry
 * point: it resets the per-load flags, upgrades http to https, updates the history, and then
 * either builds a connection with app parameters and headers and starts the timer, or emits an
 * app-link connection. The view then reports back through onPageCompleted, onTitleReceived and
 * sendError, which share the flags that decide whether the single load-time metric is emitted.
 * Repository calls run on the io context and results are published on the main context, both taken
 * from contextPool.
 */
package br.uol.noticias.viewmodel.browser

import android.os.CountDownTimer

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.obnelia.tools.ads.model.bean.config.AdsConfigBean
import br.com.obnelia.tools.log.model.business.UOLLog
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.miner.MinerManager
import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater.RemoveReadLaterTrack
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater.SaveReadLaterTrack
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepositoryDAO
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.parser.util.UtilsString
import br.com.obnelia.tools.request.UOLRequestSingleton
import br.uol.noticias.model.business.browser.BrowserModel
import br.uol.noticias.model.business.browser.BrowserModelContract
import br.uol.noticias.viewmodel.CoroutineContextProvider

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each LiveData is written only from the main context, either directly or after a withContext
 * switch back from io.
 */
class BrowserViewModel(private var repository: NFVBRepositoryDAO) : ViewModel() {

    private var browserContract: BrowserModelContract = BrowserModel()
    /**
     * Per-load flags cleared by resetStatus; together they gate shouldSendMetric and
     * shouldLoadWebView.
     */
    private var pageLoaded: Boolean = false
    private var errorOccurred: Boolean = false
    private var metricSent: Boolean = false
    private var titleReceived: Boolean = false
    private var isAppLink: Boolean = false
    private var loadingStartTime: Long = 0

    private var contextPool = CoroutineContextProvider()
    /**
     * Holds only the jobs started by checkIsReadLater, so cancelJobs does not stop an
     * updateReadLater coroutine.
     */
    private var jobs: MutableList<Job> = mutableListOf()

    private val pageHistoryList = mutableListOf<String>()
    /**
     * Set to true at the end of every processUrl and cleared by onWebviewClick, so any URL
     * processed afterwards without a click, such as a redirect, is loaded but not added to the
     * history.
     */
    private var autoRedirect: Boolean = false
    /**
     * Index into pageHistoryList of the page shown; -1 means the history is empty.
     */
    private var currentPageIndex = -1

    private val _openNews = MutableLiveData<Connection>()
    val openNews: LiveData<Connection>
        get() = _openNews

    private val _timeout = MutableLiveData<Boolean>()
    val timeout: LiveData<Boolean>
        get() = _timeout

    private val _sendMetric = MutableLiveData<MetricStatus>()
    val sendMetric: LiveData<MetricStatus>
        get() = _sendMetric

    private val _updateNavigation = MutableLiveData<NavigationStatus>()
    val updateNavigation: LiveData<NavigationStatus>
        get() = _updateNavigation

    private var timeoutTimer: WebViewCountDownTimer? = null

    private val _isReadLater = MutableLiveData<Boolean>()
    val isReadLater: LiveData<Boolean>
        get() = _isReadLater

    fun cancelJobs() {
        jobs.map {
            if (it.isActive) {
                it.cancel()
            }
        }
        jobs.clear()
    }

    fun checkIsReadLater(url: String) {

        val newsCardEntity = createNFVBEntity(url)

        // The lookup runs on io and the result is published on main; a null row means the URL is
        // not saved for later.
        jobs.add(CoroutineScope(contextPool.main).launch {
            val returnJob = withContext(contextPool.io) {
                repository.selectFilterReadLaterById(newsCardEntity)
            }
            _isReadLater.value = returnJob != null
        })

    }

    fun onNavigationBackPressed() {
        // With history [a, b, c] and index 2, getPreviousPageInHistory moves the index to 1 and
        // loads b; addToHistory false leaves the list unchanged.
        if (currentPageIndex > 0) processUrl(getPreviousPageInHistory(), false)
    }

    fun onNavigationForwardPressed() {
        if (currentPageIndex < pageHistoryList.size - 1) processUrl(getNextPageInHistory(), false)
    }

    fun onPageCompleted() {
        pageLoaded = true
        // The navigation status is computed only once loading ends, and the timer is stopped
        // before the metric so a late timeout cannot mark this load as failed.
        _updateNavigation.value = getNavigationStatus()
        stopTimer()
        sendMetrics()
    }

    fun onTitleReceived() {
        titleReceived = true
        sendMetrics()
    }

    fun onWebviewClick() {
        autoRedirect = false
    }

    fun processUrl(
        urlToProcess: String?,
        addToHistory: Boolean = true
    ) {
        // A null URL resets nothing and emits a null connection.
        urlToProcess?.run {
            resetStatus()

            val url = urlToProcess.replaceHttpIfNecessary()

            manageHistory(addToHistory, url)
            resetRedirect()

            // Validity is checked on the URL as given, but the connection uses the upgraded one;
            // an invalid URL is handed on as an app link, starts no timer and blocks the metric
            // through isAppLink.
            if (UtilsString.isUrlValid(urlToProcess)) {
                createConnection(url)
            } else {
                isAppLink = true
                _openNews.value = Connection(url, null, true)
            }
        } ?: let {
            _openNews.value = null
        }
    }

    fun removeAuditParameters(url: String) =
        browserContract.removeAuditParameters(url)

    fun resetStatus() {
        pageLoaded = false
        errorOccurred = false
        metricSent = false
        titleReceived = false
        isAppLink = false
        loadingStartTime = 0
        // Both navigation directions stay unset while a page is loading, until onPageCompleted
        // posts the real status.
        _updateNavigation.value = NavigationStatus(null, null, false, false)
    }

    fun sendError(
        url: String,
        errorCode: Int,
        description: String,
        sslError: Boolean = false
    ) {
        // Stopping the timer first keeps onFinish from firing for a load that has already failed;
        // errorOccurred blocks the metric and lets shouldLoadWebview reload.
        stopTimer()

        errorOccurred = true
        val errorDescription = "Erro $errorCode / $description"
        // SSL errors are logged under their own event name and keys; all other errors use the
        // webview keys.
        val urlKey = if (sslError) SSL_ERROR_URL_PARAMETER else WEBVIEW_URL_KEY
        val errorKey = if (sslError) SSL_ERROR_PARAMETER else WEBVIEW_ERROR_KEY
        val eventName = if (sslError) SSL_ERROR_EVENT else LOADING_ERROR_EVENT


        val extraInfo = hashMapOf<String, Any>(
            Pair(urlKey, url),
            Pair(errorKey, errorDescription)
        )
        UOLLog.customEvent(eventName, extraInfo)

        // Same pairs as extraInfo, but here the map type is inferred from its String values rather
        // than declared with Any values.
        val extraInfoLegacy = hashMapOf(
            Pair(urlKey, url),
            Pair(errorKey, errorDescription)
        )
        MinerManager.send(eventName, extraInfoLegacy)
    }

    @VisibleForTesting
    fun setContextPool(contextPool: CoroutineContextProvider) {
        this.contextPool = contextPool
    }

    @VisibleForTesting
    fun setErrorOccurred(errorOccurred: Boolean) {
        this.errorOccurred = errorOccurred
    }

    @VisibleForTesting
    fun setModel(model: BrowserModelContract) {
        browserContract = model
    }

    @VisibleForTesting
    fun setPageLoaded(pageLoaded: Boolean) {
        this.pageLoaded = pageLoaded
    }

    fun shouldDisplayAds(adsConfigBean: AdsConfigBean) =
        browserContract.shouldDisplayAds(adsConfigBean)

    fun shouldLoadWebview(
        resetTimePassed: Boolean,
        url: String?
    ) {
        // After a reset interval the URL is always reloaded without a new history entry; otherwise
        // it is reloaded only if the last load did not finish or failed.
        if (resetTimePassed) {
            processUrl(url, false)
        } else if (shouldLoadWebView()) {
            processUrl(url)
        }
    }

    fun updateReadLater(
        url: String,
        title: String
    ) {
        // The current state is read before launching, and the coroutine applies and then publishes
        // the opposite state.
        val isReadLater = (_isReadLater.value == true)

        CoroutineScope(contextPool.main).launch {
            withContext(contextPool.io) {
                val newUrl = url.replaceHttpIfNecessary()
                if (isReadLater) {
                    val metricTrack =
                        RemoveReadLaterTrack("noticias_interna")
                    UOLMetricsTrackerManager.getInstance().sendTrack(metricTrack)
                    val newsCardEntity = createNFVBEntity(newUrl)
                    repository.removeReadLater(newsCardEntity)
                } else {

                    // Create a new entity
                    val metricTrack2 = SaveReadLaterTrack("noticias_interna")
                    UOLMetricsTrackerManager.getInstance()
                        .sendTrack(metricTrack2)

                    val newsCardEntity = createNFVBEntity(newUrl, title)
                    repository.saveReadLater(newsCardEntity)
                }
            }
            _isReadLater.value = !isReadLater
        }
    }

    private fun createConnection(url: String) {
        val newMap = mutableMapOf<String, String>()
        // App parameters are copied into a new map before being passed to createUrl.
        newMap.putAll(browserContract.getAppParameters())

        _openNews.value = Connection(createUrl(url, newMap), browserContract.getConfigHeaders(url))
        // The start time is taken after the connection is emitted and is later used by
        // getTotalLoadingTime.
        loadingStartTime = System.currentTimeMillis()
        startTimer()
    }

    /**
     * Creates a NewsCard of type NEWS_FEED whose extra info holds the given URL.
     */
    @VisibleForTesting
    internal fun createNFVBEntity(url: String, title: String = ""): NewsCard =
        NewsCard(
            title,
            null,
            null,
            null,
            Date(),
            null,
            null,
            null,
            ExtraInfo().apply {
                this.url = url
            },
            NFVBCardType.NEWS_FEED
        )

    /**
     * Adds audit parameters to the URL to be processed.
     */
    private fun createUrl(
        url: String,
        auditParameters: Map<String, String>
    ) =
        browserContract.createUrlWithParameters(url, auditParameters)

    /**
     * The first two values enable back and forward: with three pages and index 1, both are true.
     */
    private fun getNavigationStatus() =
        NavigationStatus(
            currentPageIndex > 0,
            currentPageIndex < pageHistoryList.size - 1,
            true,
            true
        )

    /**
     * The index is moved before reading, so it already points at the page being loaded.
     */
    private fun getNextPageInHistory() =
        pageHistoryList[++currentPageIndex]

    private fun getPreviousPageInHistory() =
        pageHistoryList[--currentPageIndex]

    @JvmName("timeoutMillis")
    private fun getTimeout() =
        try {
            // The configured default timeout is multiplied by 1000 to get milliseconds (20 becomes
            // 20000 ms); if reading the config throws any exception, 15 s is used instead.
            UOLRequestSingleton.getInstance().requestSetupConfigBean.timeoutsConfigBean.defaultTimeout * 1000L
        } catch (exception: Exception) {
            15000L
        }


    private fun getTotalLoadingTime(): Long {
        val finishTime = System.currentTimeMillis()
        val webViewLoadingTime = finishTime - loadingStartTime
        val timeout = getTimeout()
        // A duration outside the range from 1 ms to the timeout is reported as the timeout: a 3000
        // ms load under a 15000 ms limit reports 3000, and if loadingStartTime is still 0 the
        // result is 15000.
        if (webViewLoadingTime > 0 && webViewLoadingTime <= timeout) {
            return webViewLoadingTime
        } else {
            return timeout
        }
    }

    private fun manageHistory(
        addToHistory: Boolean,
        url: String
    ) {
        if (addToHistory && !autoRedirect) {
            // Forward entries are dropped before appending: with [a, b, c] and index 0, loading d
            // gives [a, d] and index 1.
            while (pageHistoryList.size > currentPageIndex + 1) {
                pageHistoryList.removeAt(pageHistoryList.size - 1)
            }
            pageHistoryList.add(url)
            currentPageIndex++
        }
    }

    @VisibleForTesting
    internal fun String.replaceHttpIfNecessary() = if (startsWith("http://")) replace("http://", "https://") else this

    private fun resetRedirect() {
        autoRedirect = true
    }

    private fun sendMetrics() {
        // Because the metric needs both a finished page and a title, it is sent by whichever of
        // the two callbacks comes last, and only once per load.
        if (shouldSendMetric()) {
            _sendMetric.value = MetricStatus(true, getTotalLoadingTime())
            metricSent = true
        }
    }

    private fun shouldLoadWebView() = !pageLoaded || errorOccurred

    private fun shouldSendMetric() = !metricSent && !errorOccurred && !isAppLink && pageLoaded && titleReceived

    private fun startTimer() {
        // Any running timer is cancelled first, so each load has only one timer.
        stopTimer()

        timeoutTimer = WebViewCountDownTimer(getTimeout())
        timeoutTimer?.start()
    }

    private fun stopTimer() {
        timeoutTimer?.cancel()
    }

    inner class WebViewCountDownTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, millisInFuture) {

        override fun onFinish() {
            // A timeout counts as an error: it suppresses the metric, lets shouldLoadWebview
            // reload, and tells the view through the timeout LiveData.
            errorOccurred = true
            _timeout.value = true
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    companion object {
        /**
         * Event names and keys used in the maps that sendError logs.
         */
        const val WEBVIEW_URL_KEY = "webview-url"
        const val WEBVIEW_ERROR_KEY = "webview-error"
        const val SSL_ERROR_EVENT = "Erro de SSL"
        const val SSL_ERROR_PARAMETER = "Erro"
        const val SSL_ERROR_URL_PARAMETER = "Url"
        const val LOADING_ERROR_EVENT = "Erro de webview"
    }
}
