/*
 * Base activity that shows a timeline in a RecyclerView inside a swipe-to-refresh layout and keeps
 * the list, loading/empty/normal states and sticky ads in step with a TimelineViewModel. Loads
 * start from loadData, the try-again button, a swipe or a resume with resetTimePassed. Each of
 * these records loadingStartTime and asks the view model to load. The view model exists only when
 * a subclass supplies factory. The single observer on timelineData applies the emitted shape to
 * the adapter with matching notify calls, then picks the base view state and hands the adapter to
 * sticky.
 */
package br.uol.noticias.view

import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean
import br.com.obnelia.tools.base.view.baselayout.BaseView
import br.com.obnelia.tools.log.model.business.UOLLog
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean
import br.com.obnelia.tools.miner.MinerManager
import br.com.obnelia.tools.timeline.viewmodel.TimelineAdapter
import br.com.obnelia.tools.timeline.viewmodel.TimelineData
import br.com.obnelia.tools.timeline.viewmodel.TimelineViewModel
import br.com.obnelia.tools.timeline.viewmodel.TimelineViewModelFactory
import br.com.obnelia.tools.views.customsnackbar.CustomSnackbar
import br.uol.noticias.R
import br.uol.noticias.StickyHeaderView
import br.uol.noticias.view.base.AppBaseActivity

import com.google.android.material.snackbar.Snackbar

/**
 * Each access runs findViewById again, so these lookups only work after setContentView in
 * onCreate.
 */
private val TimelineBaseActivity.swipe_timeline get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_timeline)
private val TimelineBaseActivity.rv_timeline get() = findViewById<RecyclerView>(R.id.rv_timeline)

/**
 * Classe base para a timeline.
 */
abstract class TimelineBaseActivity : AppBaseActivity() {
    val baseView: BaseView by lazy { BaseView(this) }

    abstract val adapter: TimelineAdapter

    // When null, viewModel stays null and every viewModel?.loadTimelineData() call does nothing.
    open val factory: TimelineViewModelFactory? = null

    var viewModel: TimelineViewModel? = null

    // When true, onCreate skips the first loadData and leaves starting the load to the subclass.
    open var lazyLoading = false

    // Set just before every load request and read by sendLoadingTotalTimeEvent to measure the
    // load.
    private var loadingStartTime: Long = 0

    override fun getUOLAdsConfigBean(): UOLAdsConfigBean? = sticky.getUOLAdsConfigBean()

    val sticky: StickyHeaderView = StickyHeaderView()

    // Lazy, so it is first built when shown or dismissed, after the layout exists.
    private val snackBar: Snackbar by lazy {
        CustomSnackbar.make(swipe_timeline,
                R.string.home_fragment_refresh_fail_text, Snackbar.LENGTH_LONG)
    }

    open val loadingEventName: String? = null

    open var metric: MetricsSendTrackBaseBean? = null

    open var swipeMetric: MetricsSendTrackBaseBean? = null

    // Elapsed time since the last load request, for example start 1000 and now 1750 gives 750 ms.
    // It is logged under the key "android <sdk>" and sent to MinerManager. Nothing is sent when
    // loadingEventName is null.
    private fun sendLoadingTotalTimeEvent() {
        val loadingTotalTime = System.currentTimeMillis() - loadingStartTime

        loadingEventName?.let {
            UOLLog.customEvent(it, mapOf("android ${Build.VERSION.SDK_INT}" to loadingTotalTime))

            MinerManager.send(it, null, loadingTotalTime.toInt())
        }
    }

    open fun loadData() {
        baseView.toLoadingState()
        loadingStartTime = System.currentTimeMillis()
        viewModel?.loadTimelineData()
    }

    var swipeEnabled: Boolean
        get() = swipe_timeline.isEnabled
        set(value) {
            swipe_timeline.isEnabled = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_timeline)

        //Configuração do sticky
        sticky.onCreate(this)

        // With an empty list, retry goes back to the loading state and resets the sticky banner.
        // With content, the current list stays visible while it reloads.
        baseView.getTryAgainButton()?.setOnClickListener {
            if (adapter.isEmpty()) {
                baseView.toLoadingState()
                sticky.resetStickBanner()
            }
            loadingStartTime = System.currentTimeMillis()
            viewModel?.loadTimelineData()
        }

        rv_timeline.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_timeline.adapter = adapter

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //Ajusta a posição do indicador do swipe no KITKAT (19) e anteriores
            val topOffset = resources.getDimensionPixelSize(R.dimen.home_fragment_swipe_refresh_top_offset)
            swipe_timeline.setProgressViewOffset(false, -topOffset, swipe_timeline.progressViewEndOffset - topOffset)
        }
        //Cor do swipe
        swipe_timeline.setColorSchemeColors(ContextCompat.getColor(baseContext, R.color.home_fragment_pull_to_refresh_color))

        swipe_timeline.setOnRefreshListener {
            UOLMetricsTrackerManager.getInstance().sendTrack(swipeMetric)

            loadingStartTime = System.currentTimeMillis()
            viewModel?.loadTimelineData()

            //Padrão para a contagem de pull-to-refresh
            UOLMetricsTrackerManager.getInstance().sendTrack(metric)

            snackBar.dismiss()
        }

        // ViewModelProviders scopes the instance to this activity, so the same view model survives
        // configuration changes.
        factory?.let { viewModel = ViewModelProviders.of(this, it).get(TimelineViewModel::class.java) }

        viewModel?.timelineData?.observe(this, object : Observer<TimelineData?> {
            override fun onChanged(t: TimelineData?) {
                // Every emission ends the refresh indicator, including empty or unknown data.
                swipe_timeline.isRefreshing = false
                // A full replacement with a complete notify. Only this branch counts as a finished
                // load for the timing event.
                if (t is TimelineData.DataWithAnchor) {
                    adapter.items = t.timeline
                    if (t.anchorPosition >= 0) {
                        rv_timeline.scrollToPosition(t.anchorPosition)
                    }
                    adapter.notifyDataSetChanged()
                    sendLoadingTotalTimeEvent()
                } else if (t is TimelineData.DataWithPosition) {
                    // A shorter list has lost the card at position (a deleted notification).
                    val removed = adapter.items.size > t.timeline.size
                    adapter.items = t.timeline
                    // A negative position replaces the items without any notification.
                    if (t.position >= 0) {
                        if (removed) adapter.notifyItemRemoved(t.position) else adapter.notifyItemChanged(t.position)
                    }
                } else if (t is TimelineData.DataWithRange) {
                    val oldSize = adapter.items.size
                    adapter.items = t.timeline

                    // The card at initialPosition changes and the size difference is removed or
                    // inserted right after it. For example, old size 10, new size 7 and
                    // initialPosition 3 change item 3 and remove 3 items starting at 4. Equal
                    // sizes insert zero items.
                    if (oldSize > t.timeline.size) {
                        adapter.notifyItemChanged(t.initialPosition)
                        adapter.notifyItemRangeRemoved(t.initialPosition + 1,
                                oldSize - t.timeline.size)
                    } else {
                        adapter.notifyItemChanged(t.initialPosition)
                        adapter.notifyItemRangeInserted(t.initialPosition + 1,
                                t.timeline.size - oldSize)
                    }
                } else {
                    // Covers null and any other type. A list that already has content keeps it and
                    // shows the refresh-failure snackbar.
                    logD("Timeline vazia")
                    if (!adapter.isEmpty()) snackBar.show()
                }

                // The state is chosen from the adapter contents after the update, so an empty
                // result still reaches the empty state.
                if (adapter.isEmpty()) {
                    baseView.toEmptyState()
                } else {
                    baseView.toNormalState()
                    ads = sticky.uolAds
                    sticky.handleAdsSticky(adapter)
                }
            }
        })

        if (!lazyLoading) loadData()

        // Registers the screen in the flow only when a metric is set.
        metric?.let { addScreenToFlow(it.getScreenName()) }
    }

    override fun onResumeUOL(resetTimePassed: Boolean) {
        // Cleared on resume and assigned again on the next non-empty emission.
        ads = null

        sticky.handleOnResume()

        // Reloads only when the caller asks for a reset, restarting the load timer first.
        if (resetTimePassed) {
            loadingStartTime = System.currentTimeMillis()
            viewModel?.loadTimelineData()
        }
    }
}
