/*
 * Builds the home page address from the home URL plus the app and audit parameters, and publishes
 * it with its headers as a Connection. Publishing the Connection also starts a countdown. If
 * onPageCompleted does not cancel the countdown before it ends, timeout becomes true. isUolHomeURL
 * rebuilds the same address to recognise home page URLs. Any model passed to setBrowserModel must
 * be set before these calls, because they read browserContract each time they run.
 */
package br.uol.noticias.viewmodel.home

import android.os.CountDownTimer
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.obnelia.tools.request.UOLRequestSingleton
import br.uol.noticias.model.business.browser.BrowserModel
import br.uol.noticias.model.business.browser.BrowserModelContract
import br.uol.noticias.viewmodel.browser.Connection

/**
 * View model class for home screen.
 */
class HomeViewModel : ViewModel() {

    private val _homeConnection = MutableLiveData<Connection>()
    private val _timeout = MutableLiveData<Boolean>()
    /**
     * Replaceable through setBrowserModel. Every URL and header lookup reads this field when it is
     * called.
     */
    private var browserContract: BrowserModelContract = BrowserModel()

    /**
     * startTimer cancels the previous timer before creating a new one, so only the latest timer is
     * running.
     */
    private var timeoutTimer: WebViewCountDownTimer? = null

    /**
     * Returns Connection with home page url
     * @return LiveData<Connection>
     */
    val homeConnection: LiveData<Connection> get() = _homeConnection

    /**
     * Returns timeout status
     * @return LiveData<Boolean>
     */
    val timeout: LiveData<Boolean> get() = _timeout

    /**
     * Checks if the url is from the home page
     * @param url url of the page
     * @return Boolean if the url is from the home page
     */
    fun isUolHomeURL(url: String): Boolean {
        val parametersMap = mutableMapOf<String, String>()
        parametersMap.putAll(browserContract.getAppParameters())
        // Audit parameters are added after the app parameters, so a key present in both takes the
        // audit value.
        parametersMap.putAll(browserContract.getAuditParameters())

        val uolInitialUrl = browserContract.createUrlWithParameters(browserContract.getHomeUrl(), parametersMap)
        // Matches both the home URL and the home URL with a trailing slash, each followed by the
        // same parameters. startsWith ignores case here.
        val uolInitialUrlWithSlash = browserContract.createUrlWithParameters(browserContract.getHomeUrl() + "/", parametersMap)

        return (url.startsWith(uolInitialUrl, true) ||
                url.startsWith(uolInitialUrlWithSlash, true))
    }

    /**
     * Requests load of home url to be loaded on view
     */
    fun loadHome() {
        createConnection()
    }

    private fun createConnection() {
        val parametersMap = mutableMapOf<String, String>()
        parametersMap.putAll(browserContract.getAppParameters())
        parametersMap.putAll(browserContract.getAuditParameters())

        // Built the same way as in isUolHomeURL, so the loaded address is recognised as home.
        val urlGenerated = browserContract.createUrlWithParameters(browserContract.getHomeUrl(), parametersMap)

        // The headers are looked up with the bare home URL, not the generated one.
        val wconnection = Connection(urlGenerated, browserContract.getConfigHeaders(browserContract.getHomeUrl()))
        _homeConnection.value = wconnection

        startTimer()
    }

    private fun startTimer() {
        // Without this cancel, repeated loadHome calls would leave older timers running, and any
        // of them could set timeout to true.
        stopTimer()

        timeoutTimer = WebViewCountDownTimer(readTimeoutMillis())
        timeoutTimer?.start()
    }

    private fun stopTimer() {
        timeoutTimer?.cancel()
    }

    /**
     * Triggers onPageCompleted stop timeout timer
     */
    fun onPageCompleted() {
        // Nothing ever resets timeout, so a page that finishes after the timer has fired leaves it
        // true.
        stopTimer()
    }

    @VisibleForTesting
    fun setBrowserModel(model: BrowserModelContract) {
        browserContract = model
    }

    /**
     * defaultTimeout is multiplied by 1000 to get milliseconds: 20 gives 20000. Any exception
     * while reading the configuration falls back to 15000 ms.
     */
    @Suppress("MagicNumber")
    private fun readTimeoutMillis(): Long = try {
        (UOLRequestSingleton.getInstance()
                .requestSetupConfigBean
                .timeoutsConfigBean
                .defaultTimeout * 1000).toLong()
    } catch (exception: Exception) {
        15000L
    }


    /**
     * The tick interval equals the total duration, so onTick does nothing useful. Only onFinish
     * matters, and it writes the outer class's _timeout.
     */
    inner class WebViewCountDownTimer(countDownMillis: Long) : CountDownTimer(countDownMillis, countDownMillis) {

        override fun onTick(millisUntilFinished: Long) {
            //no op
        }

        override fun onFinish() {
            _timeout.value = true
        }
    }
}
