/*
 * Shows the saved read-later items as a timeline of cards and lets the user select cards and
 * delete them in an edit mode. Data flows from the ReadLaterViewModel's timeline LiveData into an
 * observer that fills the TimelineAdapter, then switches the screen between loading, empty and
 * normal states and refreshes the menu. The shared editModeEnabled flag decides what a card tap,
 * the back key, the toolbar navigation button and the menu do. onCreate must build the views and
 * the viewModel before onResumeUOL uses them. Menu items exist only after onCreateOptionsMenu, so
 * menu updates tolerate their absence.
 */
package br.uol.noticias.view

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.obnelia.tools.base.util.UtilsActivity
import br.com.obnelia.tools.base.util.UtilsToolbar
import br.com.obnelia.tools.base.view.baselayout.BaseView
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater.ReadLaterTrack
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.nfvbModules
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.include
import br.com.obnelia.tools.timeline.viewmodel.TimelineAdapter
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.view.base.AppBaseActivity
import br.uol.noticias.viewmodel.readlater.ReadLaterViewModel
import br.uol.noticias.viewmodel.readlater.ReadLaterViewModelFactory

class NewReadLaterActivity : AppBaseActivity() {

    /**
     * Built on first access; it supplies the loading, empty and normal state views and the
     * try-again button.
     */
    val baseView: BaseView by lazy { BaseView(this) }

    /**
     * Both menu items stay null until onCreateOptionsMenu runs.
     */
    private var deleteMenuItem: MenuItem? = null
    private var editMenuItem: MenuItem? = null
    /**
     * Read by the card click, back handling, toolbar navigation and onResumeUOL.
     */
    private var editModeEnabled = false

    /**
     * The NFVB modules let the adapter render the NFVB card types that the click handler accepts.
     */
    private val appModules = TimelineModule().apply {
        include(nfvbModules())
    }

    /**
     * header is the card type. Only types inside NFVBCardType.range() react; any other type is
     * just logged.
     */
    private val click: (Int, TimelineCard) -> Unit = { header, data ->
        if (header in NFVBCardType.range()) {
            if (editModeEnabled) {
                // In edit mode a tap toggles selection instead of navigating; cards that are not
                // BaseNFVBCard are ignored.
                if (data.cardData is BaseNFVBCard) updateCard(data.cardData)
            } else {
                // openNews casts cardData to BaseNFVBCard, so it expects that card class here.
                openNews(data)
            }
        } else {
            logD("Tipo não tratado: $header")
        }
    }

    /**
     * Supplies the screen name for addScreenToFlow and is sent as a track on every resume.
     */
    private val metric: MetricsSendTrackBaseBean = ReadLaterTrack()

    /**
     * Assigned in onCreate; the calls before that point use ?. and do nothing.
     */
    var viewModel: ReadLaterViewModel? = null

    /**
     * Inflated from a ViewStub in onCreate; the three state methods toggle it.
     */
    private var customEmptyState: View? = null


    /**
     * Created with the activity, so onCreate can attach it to the RecyclerView before any data
     * arrives.
     */
    private val adapter = TimelineAdapter(
        appModules,
        click
    )

    private fun getFactory(): ReadLaterViewModelFactory {
        return ReadLaterViewModelFactory(application)
    }

    // MARK: Navigation

    /**
     * Make the NewBrowserActivity (Web View) open just to show the requested @param data news.
     */
    private fun openNews(data: TimelineCard) {
        val bundle = Bundle()
        // The browser activity reads the card's URL from this extra.
        bundle.putString(
            "br.uol.noticias.extra.CONTENT_URL",
            (data.cardData as BaseNFVBCard).extraInfo.url
        )

        UtilsActivity.startActivity(
            this,
            NewBrowserActivity::class.java,
            NewReadLaterActivity::class.java,
            bundle
        )
    }

    // MARK: List Editing

    /**
     * Make the list show its edition options so items can be selected.
     */
    private fun setInEditMode() {
        editModeEnabled = true

        // The drawer is locked and its hamburger icon hidden, so the cancel icon can act as an
        // exit from edit mode, which the onResumeUOL navigation listener handles.
        lockDrawerLayout()

        drawerToggle?.let {
            it.isDrawerIndicatorEnabled = false
        }

        UtilsToolbar.setNavigationIcon(this, R.drawable.ic_actionbar_cancel)

        // In edit mode this hides Edit and shows Delete.
        updateEditMenu()


        viewModel?.setEditMode(true)
    }

    /**
     * Make the list be in its normal mode.
     *
     * @param delete if true will delete the selected items.
     */
    private fun setInListMode(delete: Boolean) {
        // The drawer is unlocked only when a drawerToggle exists.
        drawerToggle?.let {
            unlockDrawerLayout()

            it.isDrawerIndicatorEnabled = true
        }

        editModeEnabled = false

        // Deleting goes through deleteSelectedItems instead of setEditMode(false).
        if (delete) {
            viewModel?.deleteSelectedItems()
        } else {
            viewModel?.setEditMode(false)
        }

        // editModeEnabled is already false here, so Edit shows only when the adapter has items.
        updateEditMenu()
    }

    // MARK: View/State Management

    /**
     * Make the activity show its content for when it's empty
     */
    private fun toEmptyState() {
        baseView.toEmptyState()

        // Each state method sets baseView's state, the list container's visibility and the custom
        // empty view's visibility together.
        val contentData = findViewById<View>(R.id.content_data)
        contentData.visibility = View.GONE

        customEmptyState?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Make the activity show its content for when it's loading
     */
    private fun toLoadingState() {
        baseView.toLoadingState()

        val contentData = findViewById<View>(R.id.content_data)
        contentData.visibility = View.GONE

        customEmptyState?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * Make the activity show its content for when it's loaded
     */
    private fun toNormalState() {
        baseView.toNormalState()

        val contentData = findViewById<View>(R.id.content_data)
        contentData.visibility = View.VISIBLE

        customEmptyState?.let {
            it.visibility = View.GONE
        }
    }

    // MARK: Card Interaction

    private fun updateCard(cardData: BaseNFVBCard) {
        // Flips the card's selection flag. notifyDataSetChanged redraws every card because the
        // card's position is not known here.
        cardData.readLaterData.selected = !cardData.readLaterData.selected
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Example: in edit mode Edit is hidden and Delete is shown; in list mode with zero items, both
     * are hidden. The null checks cover calls made before the menu exists.
     */
    private fun updateEditMenu() {
        if (this.editModeEnabled) {

            if (editMenuItem != null) {
                editMenuItem!!.isVisible = false
            }
            if (deleteMenuItem != null) {
                deleteMenuItem!!.isVisible = true
            }
        } else {
            if (editMenuItem != null) {
                editMenuItem!!.isVisible = !adapter.isEmpty
            }
            if (deleteMenuItem != null) {
                deleteMenuItem!!.isVisible = false
            }
        }
    }

    // MARK: Android Life Cycle

    override fun onBackPressed() {
        // Back leaves edit mode without deleting; only in list mode does it close the activity.
        if (editModeEnabled) {
            setInListMode(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_timeline)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_timeline)
        // Pull-to-refresh is off, so reloads happen only on resume or through the try-again
        // button.
        swipeRefreshLayout.isEnabled = false

        // layoutResource must be set before inflate(), which replaces the stub with the
        // empty-state layout.
        findViewById<ViewStub>(R.id.content_empty_state).apply {
            layoutResource = R.layout.read_later_empty_state_fragment
            customEmptyState = inflate()
        }

        val readLaterText =
            resources.getString(R.string.read_later_saved_items_fragment_no_items_text)
        val mutableText = SpannableStringBuilder(SpannableString(readLaterText))
        // The "@" in the string marks where the bookmark icon goes; the span below covers that one
        // character.
        val atIndex = readLaterText.indexOf("@")

        val drawableIcon = ContextCompat.getDrawable(
            this@NewReadLaterActivity,
            R.drawable.ic_actionbar_bookmark
        )!!

        // calculate image for text
        drawableIcon.setBounds(
            0, 0, drawableIcon.intrinsicWidth,
            drawableIcon.intrinsicHeight
        )
        // The drawable needs bounds before it can draw inside the text, which is why setBounds
        // runs first.
        mutableText.setSpan(ImageSpan(drawableIcon), atIndex, atIndex + 1, 0)

        val readLaterSavedItemsFragmentNoItems = findViewById<CustomTextView>(
            R.id.read_later_saved_items_fragment_no_items_text
        )
        readLaterSavedItemsFragmentNoItems.text = mutableText

        // The loading state is shown only when there are no items, so an existing list stays
        // visible while it reloads.
        baseView.getTryAgainButton()?.setOnClickListener {
            if (adapter.isEmpty) toLoadingState()
            viewModel?.loadTimeline()
        }

        findViewById<RecyclerView>(R.id.rv_timeline).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_timeline).adapter = adapter

        // The factory passes the application to the ViewModel; the provider keeps the same
        // instance across configuration changes.
        viewModel = ViewModelProviders.of(
            this,
            getFactory()
        )[ReadLaterViewModel::class.java]

        // The loading state stays until the timeline first emits.
        toLoadingState()
        viewModel?.timeline?.observe(this, object : Observer<List<TimelineCard>> {
            override fun onChanged(data: List<TimelineCard>?) {
                data?.let {
                    // On a null list the adapter is not given new items; only the empty
                    // state is shown.
                    if (data.isEmpty()) {
                        logD("Timeline vazia")
                        // An empty list is still set so any earlier cards are cleared before the
                        // empty state shows; updateEditMenu then hides Edit.
                        adapter.setItems(it)
                        adapter.notifyDataSetChanged()
                        toEmptyState()
                        updateEditMenu()
                    } else {
                        // Items are set before updateEditMenu so that adapter.isEmpty reflects the
                        // new data.
                        adapter.setItems(it)
                        toNormalState()
                        updateEditMenu()
                        adapter.notifyDataSetChanged()
                    }
                } ?: run {
                    // A null emission leaves the adapter's current items in place.
                    logD("Timeline vazia")
                    toEmptyState()
                }
            }
        })

        addScreenToFlow(metric.getScreenName())
    }

    /**
     * create the activity menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The items are looked up right after inflation so updateEditMenu can match them to the
        // current mode.
        menuInflater.inflate(R.menu.read_later_saved_menu, menu)

        editMenuItem = menu?.findItem(R.id.read_later_saved_menu_edit)
        deleteMenuItem = menu?.findItem(R.id.read_later_saved_menu_delete)

        updateEditMenu()

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * handle the selections of the items of the menu.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Edit enters edit mode. Delete removes the selected items and returns to list mode.
            item.itemId == R.id.read_later_saved_menu_edit -> setInEditMode()
            item.itemId == R.id.read_later_saved_menu_delete -> setInListMode(true)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResumeUOL(resetTimePassed: Boolean) {
        UtilsToolbar.setTitle(this, getString(R.string.read_later_saved_items_activity_title))

        // Resuming in edit mode reapplies the edit UI. invalidateOptionsMenu rebuilds the menu so
        // its items match the mode.
        if (editModeEnabled) {
            setInEditMode()

            invalidateOptionsMenu()
        } else {
            // In list mode the timeline reloads on every resume.
            viewModel?.loadTimeline()

            setInListMode(false)
        }

        // Set on every resume: in edit mode the navigation icon cancels editing, otherwise it
        // opens the drawer.
        toolbar.setNavigationOnClickListener {
            if (editModeEnabled) {
                setInListMode(false)
            } else {
                findViewById<DrawerLayout>(R.id.drawerLayout)?.openDrawer(GravityCompat.START)
            }
        }

        UOLMetricsTrackerManager.getInstance().sendTrack(metric, this)
    }

}
