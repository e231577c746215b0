/*
 * Binds a hosting activity's app-menu drawer to a MenuViewModel. On construction it finds the
 * header buttons, back button, title and recycler view in the activity's layout, sets their icons
 * and click listeners, and subscribes to the view model's LiveData with the activity as lifecycle
 * owner. Taps on menu entries go to the view model through onItemClick and onSectionClick, and the
 * view model answers through LiveData that the observers turn into list updates, header swaps or
 * navigation. The activity is held weakly, so click handlers fetch it again and do nothing once it
 * is gone.
 */
package br.uol.noticias.view.menu

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.tools.appreview.AppReviewManager
import br.com.obnelia.tools.base.UOLApplication
import br.com.obnelia.tools.base.util.UtilsActivity
import br.com.obnelia.tools.base.view.AbstractUOLActivity
import br.com.obnelia.tools.featuredapps.FeaturedAppsManager
import br.com.obnelia.tools.log.model.extensions.logW
import br.com.obnelia.tools.sociallogin.controller.LoginController
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.controller.adapter.menu.MenuController
import br.uol.noticias.controller.adapter.menu.NewMenuItemAdapter
import br.uol.noticias.model.bean.menu.MenuEntry
import br.uol.noticias.model.bean.menu.MenuEntryType
import br.uol.noticias.util.LeaveYourOpinion
import br.uol.noticias.util.intent.UtilIntent
import br.uol.noticias.view.NewBrowserActivity
import br.uol.noticias.view.NewNotificationsFeedActivity
import br.uol.noticias.view.NewReadLaterActivity
import br.uol.noticias.view.about.AboutActivity
import br.uol.noticias.view.home.HomeActivity
import br.uol.noticias.view.home.HomeWebViewActivity
import br.uol.noticias.viewmodel.menu.MenuViewModel
import java.lang.ref.WeakReference

/**
 * setupUi runs from init, so the activity's content view must already hold these ids when this is
 * built; any id not found leaves its field null and every ?. call on it is skipped.
 */
class MenuView(
    activity: AbstractUOLActivity,
    private val menuViewModel: MenuViewModel
    ) : OnNewMenuClickListener {

    /**
     * A weak reference keeps this view from holding the activity alive, so get() can return null
     * after the activity is collected.
     */
    var activityRef: WeakReference<AbstractUOLActivity> = WeakReference(activity)

    private var recyclerView: RecyclerView? = null
    /**
     * The adapter starts with no items and gets its list only from the getMenuEntryList observer;
     * this instance is its click listener.
     */
    private var newMenuItemAdapter: NewMenuItemAdapter = NewMenuItemAdapter(emptyList(), this)

    private var mLogoutButton: CustomTextView? = null
    private var mNotificationsButton: CustomTextView? = null
    private var mSavedLinksButton: CustomTextView? = null
    private var mHomeButton: CustomTextView? = null

    /**
     * These two headers are swapped: navigationHeaderLayout with the section title shows after a
     * section is opened, and menuHeaderLayout shows at the top level after the back button.
     */
    private var navigationHeaderLayout: View? = null
    private var menuHeaderLayout: View? = null

    private var backButton: ImageView? = null
    private var headerTitle: CustomTextView? = null

    init {
        setupUi()
    }

    //Called after the user confirms the logout.
    internal fun logoutCallback() {
        val activity = activityRef.get()
        activity?.apply {
            val entryActivity = if (activity is HomeActivity) {
                activity
            } else {
                null
            }
            if (entryActivity != null) {
                entryActivity.closeAppMenu()
                LoginController.requireLogin(entryActivity)
            } else {
                UtilIntent.openHomeActivity(this)
            }
        }
    }

    /**
     * The bundle carries the URL and the view model's current section flow string, and both
     * NewBrowserActivity and HomeWebViewActivity classes are passed to UtilsActivity.startActivity
     * with it.
     */
    internal fun openItem(url: String) {
        val activity = activityRef.get()
        activity?.apply {
            val bundle = Bundle()
            bundle.putString("br.uol.noticias.extra.CONTENT_URL", url)
            bundle.putString("br.uol.noticias.extra.CONTENT_SECTION_FLOW", menuViewModel.getSectionFlowString())
            UtilsActivity.startActivity(this, NewBrowserActivity::class.java, HomeWebViewActivity::class.java, bundle)
        }
    }

    /**
     * One params object is shared by all four buttons, so they always get equal weights: with
     * logout enabled, four visible buttons weigh 3 each, and with it disabled, three visible
     * buttons weigh 4 each, 12 in total either way.
     */
    internal fun setupHeaderMenu(enableLogout: Boolean) {

        val param: TableLayout.LayoutParams

        if (enableLogout) {
            param = TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 3.0f)
            mLogoutButton?.visibility = TextView.VISIBLE
        } else {
            param = TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 4.0f)
            mLogoutButton?.visibility = TextView.GONE
        }

        mNotificationsButton?.layoutParams      = param
        mSavedLinksButton?.layoutParams         = param
        mHomeButton?.layoutParams               = param
        mLogoutButton?.layoutParams             = param

    }

    /**
     * Looks every view up by id, then wires icons, listeners, the grid and the observers, in that
     * order.
     */
    private fun setupUi() {

        val activity = activityRef.get()

        backButton = activity?.findViewById(R.id.menu_header_back)
        headerTitle = activity?.findViewById(R.id.menu_header_title)

        recyclerView = activity?.findViewById(R.id.menu_recycler_view)

        mLogoutButton           = activity?.findViewById(R.id.btnMenuSair)
        mNotificationsButton    = activity?.findViewById(R.id.btnMenuNotificacoes)
        mSavedLinksButton       = activity?.findViewById(R.id.btnMenuSalvos)
        mHomeButton             = activity?.findViewById(R.id.btnMenuHome)

        navigationHeaderLayout  = activity?.findViewById(R.id.navigationHeaderLayout)
        menuHeaderLayout        = activity?.findViewById(R.id.menuHeaderLayout)

        activity?.apply {
            // The drawable goes in the second slot, which is the top position, so each icon sits
            // above its button text.
            mLogoutButton?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    AppCompatResources.getDrawable(this, R.drawable.ic_logout_header_menu),
                    null,
                    null
            )

            mNotificationsButton?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    AppCompatResources.getDrawable(this, R.drawable.ic_notification_header_menu),
                    null,
                    null
            )

            mSavedLinksButton?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    AppCompatResources.getDrawable(this, R.drawable.ic_bookmark_header_menu),
                    null,
                    null
            )

            mHomeButton?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    AppCompatResources.getDrawable(this, R.drawable.ic_home_header_menu),
                    null,
                    null
            )
        }

        // Going back returns to the top-level menu: it reloads the items, shows the main header
        // instead of the section header and clears the section flow in the view model.
        backButton?.setOnClickListener {
            setMenuItems()
            navigationHeaderLayout?.visibility = View.GONE
            menuHeaderLayout?.visibility = View.VISIBLE
            menuViewModel.removeSectionFlow()
        }

        mLogoutButton?.setOnClickListener {
            activityRef.get()?.apply {
                // The logout runs through the activity's fragment manager, and logoutCallback is
                // passed to it as the callback.
                LoginController.logout(this.supportFragmentManager) {
                    logoutCallback()
                }
            }
        }

        mNotificationsButton?.setOnClickListener {
            activityRef.get()?.apply {
                // If the host already is the notifications screen, the menu just closes rather
                // than opening a second copy; the saved-links, home and about handlers below
                // follow the same rule.
                if (this !is NewNotificationsFeedActivity) {
                    MenuController.getInstance().openActivity(this, NewNotificationsFeedActivity::class.java)
                } else {
                    this.closeAppMenu()
                }
            }
        }

        mSavedLinksButton?.setOnClickListener {
            activityRef.get()?.apply {
                if (this !is NewReadLaterActivity) {
                    MenuController.getInstance().openActivity(this, NewReadLaterActivity::class.java)
                } else {
                    this.closeAppMenu()
                }
            }
        }

        mHomeButton?.setOnClickListener {
            activityRef.get()?.apply {
                if (this !is HomeWebViewActivity) {
                    MenuController.getInstance().openActivity(this, HomeWebViewActivity::class.java)
                } else {
                    this.closeAppMenu()
                }
            }
        }

        // Two columns: the span lookup asks the view model for each position's entry type, so the
        // grid layout depends on the view model's list matching the adapter's.
        val gridLayoutManager = GridLayoutManager(activityRef.get(), 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = menuViewModel.getMenuEntryType(position)
                return when (viewType) {
                    // A GRID entry takes one column, so two GRID entries in a row share a line;
                    // for example, positions 3 and 4 both GRID give a span of 1 each.
                    MenuEntryType.GRID -> {
                        1
                    }

                    MenuEntryType.HEADER,
                    MenuEntryType.SUBHEADER,
                    MenuEntryType.SINGLE_LINE -> {
                        2
                    }

                    MenuEntryType.DIVIDER -> {
                        2
                    }

                    else -> {
                        logW(this, "MenuEntry type = null")
                        2
                    }
                }
            }
        }

        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.adapter = newMenuItemAdapter

        // Every observer uses the activity as lifecycle owner, so updates arrive only while it is
        // active and stop when it is destroyed.
        activity?.apply {
            //Observe menuEntryList and set the items into the RecyclerView.
            menuViewModel.getMenuEntryList().observe(activity, Observer<List<MenuEntry>> {
                if (it != null) {
                    // The whole list is replaced and every row is redrawn, with no item-level
                    // diffing.
                    newMenuItemAdapter.items = it
                    newMenuItemAdapter.notifyDataSetChanged()
                }
            })

            //Observe menuHeaderTitle, change the header visibility on GONE & VISIBLE and change the title.
            menuViewModel.getMenuHeaderTitle().observe(activity, Observer {
                // A non-null title means a section was opened, so the section header with its
                // title replaces the main header.
                if (it != null) {
                    navigationHeaderLayout?.visibility = View.VISIBLE
                    menuHeaderLayout?.visibility = View.GONE
                    headerTitle?.text = it
                }
            })

            //Take action to open the selected item.
            menuViewModel.getOpenItem().observe(activity, Observer {
                if (it != null) {
                    openItem(it)
                }
            })

            //Open the application in play store to be evaluated.
            menuViewModel.getOpenPlayStore().observe(activity, Observer {
                // Comparing with true treats a null value as no request.
                if (it == true) {
                    AppReviewManager.getInstance().openPlayStore()
                }
            })

            //Open the leave-your-opinion web view.
            menuViewModel.getOpenSEE().observe(activity, Observer {
                if (it == true) {
                    // The application's monitor is stopped first, then the opinion web view is
                    // opened with this activity.
                    UOLApplication.getInstance().stopMonitor()
                    LeaveYourOpinion.openLeaveYourOpinionWebview(activity)
                }
            })

            //Open the about activity.
            menuViewModel.getOpenAbout().observe(activity, Observer {
                if (it == true) {
                    if (activity !is AboutActivity) {
                        MenuController.getInstance().openActivity(activity, AboutActivity::class.java)
                    } else {
                        activity.closeAppMenu()
                    }
                }
            })

            //Open the Featured App selected.
            menuViewModel.getOpenFeaturedApp().observe(activity, Observer {
                if (it != null) {
                    // The selected featured app is handed over with the fixed origin label "home".
                    FeaturedAppsManager.getInstance().openPlayStoreOrApplication(it, "home")
                }
            })

            //Enable or disable the Logout button on the Header Menu.
            menuViewModel.getEnableLogout().observe(activity, Observer {
                // A null value counts as false and hides the logout button.
                setupHeaderMenu(it == true)
            })

        }

    }

    //Called when the user click on a item.
    override fun onItemClick(entry: MenuEntry) {
        // The view model decides what the entry opens and reports back through the observers
        // above.
        menuViewModel.onItemSelected(entry)
    }

    //Called when the user clicks on a section.
    override fun onSectionClick(sectionName: String) {
        // Opening a section leads to a new header title and item list through the title and list
        // observers.
        menuViewModel.onSectionSelected(sectionName)
    }

    //Check if the logout button will be enabled or disabled on the Header Menu.
    fun setEnableLogout() {
        // Button visibility changes only in the getEnableLogout observer, which calls
        // setupHeaderMenu.
        menuViewModel.getIsEnableLogout()
    }

    //Gets the menu items to be set on RecyclerView.
    fun setMenuItems() {
        // The loaded items reach the adapter only through the getMenuEntryList observer; the back
        // button also calls this to restore the top-level list.
        menuViewModel.getMenuItems()
    }

}
