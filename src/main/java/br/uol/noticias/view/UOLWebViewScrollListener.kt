/*
 * Listens to a UOLWebView placed in an AbsoluteLayout, whose layout-params y acts as a top margin
 * that reveals an ad banner above the page. Overscroll events move that margin between 0 and the
 * banner height, or keep it at 0 when ads are disabled. After a large enough pull, the margin
 * snaps open with an animation on release. calculateYOverScroll decides how much of a scroll delta
 * goes to the margin. Scroll and layout changes show or hide the banner based on whether ads are
 * enabled and on the scroll position.
 */
package br.uol.noticias.view

import android.animation.ValueAnimator
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.AbsoluteLayout

import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.ads.view.UOLAds
import br.com.obnelia.tools.base.UOLApplication
import br.com.obnelia.tools.base.view.AbstractUOLActivity
import br.com.obnelia.tools.webview.controller.UOLWebViewListener
import br.com.obnelia.tools.webview.view.webview.UOLWebView
import br.uol.noticias.R

import kotlin.math.max
import kotlin.math.min

class UOLWebViewScrollListener(private val webView: UOLWebView,
                               private val uolAds: UOLAds,
                               private val activity: AbstractUOLActivity) : UOLWebViewListener {

    companion object {
        /**
         * Both are fractions of the banner height, used in the release-snap test in
         * onContentOverScroll.
         */
        const val WEB_VIEW_TOP_MARGIN_EXPANSION_PERCENTAGE = 0.10f
        const val DELTA_Y_EXPANSION_PERCENTAGE = 0.05f
        /**
         * Milliseconds.
         */
        const val SET_MARGIN_ANIMATION_DURATION = 100
    }

    override fun onWebViewTouch() {
    }

    override fun onWebViewLocationSet() {
        updateWebViewHeight()
    }

    override fun onOverScroll(deltaY: Int, touching: Boolean) {
        onContentOverScroll(deltaY, touching)
    }

    /**
     * Returns the part of deltaY that moves the margin, 0 for none. At the top, with margin 0 and
     * banner 100, a delta of -30 gives max(-30, -100) = -30. With scrollY 20 and delta -50, only
     * the -30 past the top counts. A positive delta counts only while a margin is open and is
     * capped at the banner height.
     */
    override fun calculateYOverScroll(deltaY: Int): Int {
        var yOverScroll = 0
        if (deltaY != 0) {
            val webViewTopMargin = webViewTopMargin
            val totalAdHeight = activity.resources.getDimensionPixelSize(R.dimen.default_ads_banner_height)
            val webViewScrollY = getWebViewScrollY()

            if (deltaY < 0) { // body tried to move down, webview tried to move up
                if (webViewScrollY == 0) { // body already at top
                    yOverScroll = max(deltaY, webViewTopMargin - totalAdHeight)
                } else {
                    val yDiff = webViewScrollY + deltaY
                    if (yDiff < 0) {
                        yOverScroll = max(yDiff, webViewTopMargin - totalAdHeight)
                    }
                }
            } else { // body tried to move up, webview tried to move down
                if (webViewTopMargin > 0) {
                    yOverScroll = min(deltaY, totalAdHeight)
                }
            }
        }
        return yOverScroll
    }

    override fun onScrollChanged(deltaY: Int) {
        onContentScroll()
    }

    override fun onLinkClicked(url: String) {
    }

    override fun onLayoutParamsChanged(params: ViewGroup.LayoutParams) {
        updateAdsVisibility()
    }

    private fun getContentScroll(): Int = getWebViewScrollY()

    // region screen views
    private fun updateAdsVisibility() = if (shouldDisplayAds()) {
        when {
            hideBannerByScrollPosition() -> changeAdsVisibility(View.GONE)
            else -> changeAdsVisibility(View.VISIBLE)
        }
    } else {
        changeAdsVisibility(View.GONE)
    }

    private fun updateWebViewHeight() {
        // Does nothing unless the params are AbsoluteLayout ones.
        val layoutParams = webView.layoutParams as? AbsoluteLayout.LayoutParams ?: return
        val screenSize = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(screenSize)
        val topLeftPoint = IntArray(2)
        webView.getLocationOnScreen(topLeftPoint)

        // The height runs from the view's top on screen to the screen bottom, plus the banner
        // height when ads are enabled.
        var height = screenSize.heightPixels - topLeftPoint[1]
        if (shouldDisplayAds()) {
            height += activity.resources.getDimensionPixelSize(R.dimen.default_ads_banner_height)
        }
        layoutParams.height = height
        webView.layoutParams = layoutParams
    }

    fun hideBannerByScrollPosition(): Boolean {
        // The threshold is the hide offset minus the banner height, and a scrollY at or above it
        // hides the banner.
        val maxScrollHeight = activity.resources.getDimensionPixelSize(R.dimen.default_ads_banner_hide_scroll_offset) -
                activity.resources.getDimensionPixelSize(R.dimen.default_ads_banner_height)

        val scrollY = getContentScroll()
        return scrollY >= maxScrollHeight
    }

    private fun onContentScroll() {
        updateAdsVisibility()
    }

    private fun onContentOverScroll(deltaY: Int, touching: Boolean) {
        val totalAdHeight = activity.resources.getDimensionPixelSize(R.dimen.default_ads_banner_height)
        var maxMarginValue = 0
        if (shouldDisplayAds()) {
            maxMarginValue += totalAdHeight
        }
        // A negative delta (pulling down) grows the margin, and the result is clamped to [0, max].
        // For example, margin 80, max 100 and delta -40 give 120, clamped to 100.
        var newWebViewTopMargin = webViewTopMargin - deltaY
        if (newWebViewTopMargin > maxMarginValue) {
            newWebViewTopMargin = maxMarginValue
        }
        if (newWebViewTopMargin < 0) {
            newWebViewTopMargin = 0
        }

        // Expande o banner por completo, com animação, ao soltar após puxar o suficiente
        var animate = false
        val expansionPercentage = (newWebViewTopMargin / totalAdHeight.toFloat())
        // Snaps open only after release on a downward pull where the new margin is at least 10% of
        // the banner and the delta is at least 5% of it. With a banner of 100, margin 10 and delta
        // -5 qualify and animate to 100.
        if (!touching && deltaY < 0 && webViewTopMargin >= 0 && (expansionPercentage >= WEB_VIEW_TOP_MARGIN_EXPANSION_PERCENTAGE && (Math.abs(deltaY / totalAdHeight.toFloat())) >= DELTA_Y_EXPANSION_PERCENTAGE)) {
            newWebViewTopMargin = totalAdHeight
            animate = true
        }
        setWebViewTopMargin(newWebViewTopMargin, animate)
    }

    private fun changeAdsVisibility(visibilityFlag: Int) {
        // Skipped while the app is in background. post queues the change on the view's message
        // queue.
        if (!UOLApplication.getInstance().isAppInBackground) {
            uolAds.post {
                uolAds.visibility = visibilityFlag
            }
        }
    }
    // endregion

    // region webView

    private fun getWebViewScrollY(): Int = if (webView.scrollY < 0) 0 else webView.scrollY

    /**
     * The params' y, or 0 when the params are not AbsoluteLayout ones.
     */
    private val webViewTopMargin: Int
        get() {
            val topMargin: Int = 0
            (webView.layoutParams as? AbsoluteLayout.LayoutParams)?.let {
                return it.y
            }
            return topMargin
        }

    private fun setWebViewTopMargin(topMargin: Int, animate: Boolean) =
            (webView.layoutParams as? AbsoluteLayout.LayoutParams)?.run {
                if (animate) {
                    // Animates from the current y to the target, reassigning layoutParams on each
                    // frame so the new y is laid out.
                    val valueAnimator = ValueAnimator.ofInt(y, topMargin)
                    valueAnimator.interpolator = DecelerateInterpolator()
                    valueAnimator.duration = SET_MARGIN_ANIMATION_DURATION.toLong()
                    valueAnimator.addUpdateListener {
                        y = it.animatedValue as Int
                        webView.layoutParams = this
                    }
                    valueAnimator.start()
                } else {
                    y = topMargin
                    webView.layoutParams = this
                }
            }

    // endregion

    private fun shouldDisplayAds(): Boolean = AdsSingleton.getInstance().adsBean.isEnabled

    /**
     * reset opens the full banner height, otherwise the current margin is applied again without
     * animation. Disabled ads always give 0.
     */
    fun updateWebViewTopMargin(reset: Boolean) {
        val adsHeight = if (shouldDisplayAds()) {
            if (reset) {
                activity.resources.getDimensionPixelSize(R.dimen.default_ads_banner_height)
            } else {
                webViewTopMargin
            }
        } else {
            0
        }
        setWebViewTopMargin(adsHeight, false)
    }
}
