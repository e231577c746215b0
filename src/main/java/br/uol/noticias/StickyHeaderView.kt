/*
 * Shows a banner view above the timeline list and links it to an STICKY ads card taken from the
 * first adapter position. onCreate must run first: it reads the two dimensions and finds the list
 * and banner views, and until then every call on recycler or uolAds does nothing. handleAdsSticky
 * pulls the card out of the list, shows the banner, pads the list top by the banner height and
 * adds a scroll listener. That listener adds each scroll delta to scrollY, and updateAdsVisibility
 * hides or restores the banner and padding around hideArea.
 */
package br.uol.noticias

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean
import br.com.obnelia.tools.ads.view.UOLAds
import br.com.obnelia.tools.ads.view.timeline.AdsCard
import br.com.obnelia.tools.ads.view.timeline.AdsCardType
import br.com.obnelia.tools.timeline.viewmodel.TimelineAdapter

class StickyHeaderView(){

    /**
     * Set only by handleAdsSticky. resetStickBanner does not clear it, so getUOLAdsConfigBean
     * keeps using the last card found.
     */
    private var stickCard: AdsCard? = null
    private var recycler: RecyclerView? = null
    var uolAds: UOLAds? = null

    private var hideArea = 0
    private var paddingTop = 0
    /**
     * Running vertical offset built from scroll deltas. It is reset to 0 each time the listener is
     * re-added.
     */
    private var scrollY = 0

    private fun isAdsEnabled(): Boolean {
        val adsBean = AdsSingleton.getInstance().adsBean
        return adsBean?.isEnabled ?: false
    }

    /**
     * Example with hideArea 100: deltas 40, 40 and 30 bring scrollY to 110, so the banner hides
     * and the padding drops to 0. A later delta of -20 brings it to 90, which shows the banner
     * again and refreshes the ad. The current-visibility checks keep these steps from repeating on
     * every scroll event.
     */
    private fun updateAdsVisibility() {
        if (scrollY >= hideArea) {
            if (uolAds?.visibility != View.GONE) {
                recycler?.setPadding(0, 0, 0, 0)
                uolAds?.visibility = View.GONE
            }
        } else if (scrollY < hideArea) {
            if (uolAds?.visibility != View.VISIBLE) {
                recycler?.setPadding(0, paddingTop, 0, 0)
                uolAds?.visibility = View.VISIBLE
                uolAds?.updateOnResume()
            }
        }
    }

    /**
     * The result is never null. It holds the segmentation params only when a sticky card has been
     * found.
     */
    fun getUOLAdsConfigBean(): UOLAdsConfigBean? {
        val bean = UOLAdsConfigBean()
        stickCard?.segmentationParams?.let { segmentationParams ->
            bean.addParams(segmentationParams)
        }
        return bean
    }

    fun handleAdsSticky(adapter: TimelineAdapter) {
        // Clearing first keeps repeated calls from stacking scroll listeners and starts scrollY
        // from 0 again.
        resetStickBanner()

        if (isAdsEnabled()) {
            //the sticky banner card is expected at the first position
            val card = adapter.items[0].cardData
            if (card is AdsCard && card.type == AdsCardType.STICKY) {
                stickCard = card
                uolAds?.updateAdsTag(card.segmentationTag)
                uolAds?.visibility = View.VISIBLE
                uolAds?.updateOnResume()
                // Moves the list content down by the banner height so the banner does not cover
                // the first items.
                recycler?.setPadding(0, paddingTop, 0, 0)
                recycler?.also { recycler ->
                    recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            scrollY += dy

                            updateAdsVisibility()
                        }
                    })
                }

                //we don't wanna show it like a normal card but just in its banner form instead
                card.removed = true
                adapter.notifyItemChanged(0)
            }
        }
    }

    fun handleOnResume() {
        if (!isAdsEnabled()) {
            //ensure banner state is consistent
            resetStickBanner()
        }
    }

    /**
     * getDimensionPixelSize rounds the hide area, while getDimensionPixelOffset truncates the
     * banner height.
     */
    fun onCreate(activity: FragmentActivity) {
        hideArea = activity.getResources().getDimensionPixelSize(R.dimen.ads_banner_hide_area)
        paddingTop = activity.getResources().getDimensionPixelOffset(R.dimen.ads_banner_height)
        recycler = activity.findViewById<RecyclerView>(R.id.rv_timeline)
        uolAds = activity.findViewById<UOLAds>(R.id.ads_banner)
    }

    /**
     * Removes every scroll listener on the list, including any added outside this class.
     */
    fun resetStickBanner() {
        scrollY = 0

        recycler?.clearOnScrollListeners()
        recycler?.setPadding(0, 0, 0, 0)
        uolAds?.visibility = View.GONE
    }

}
