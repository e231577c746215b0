/*
 * Builds the menu entry list and turns selections into LiveData events for opening the store,
 * suggestions, the about screen, a featured app or a content URL. sectionFlow is a stack of
 * lowercased section titles rooted at "secoes". Opening a subsection pushes onto it and leaves the
 * title there, and the resulting breadcrumb string is sent as a metric. Opening a leaf item pushes
 * its title and then pops it right after emitting the item's URL. The class is a plain class with
 * injected model contracts, not an androidx ViewModel.
 */
package br.uol.noticias.viewmodel.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.obnelia.tools.appreview.AppReviewModelContract
import br.com.obnelia.tools.featuredapps.model.FeaturedAppsModelContract
import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.uol.noticias.model.bean.menu.MenuEntry
import br.uol.noticias.model.bean.menu.MenuEntryType
import br.uol.noticias.model.business.menu.MenuModelContract
import br.uol.noticias.model.business.menu.SectionsMenu
import br.uol.noticias.model.business.metrics.tracks.menu.UserSelectedSectionMetricsTrack

class MenuViewModel(private val menuModel: MenuModelContract,
                    private val appReviewModel: AppReviewModelContract,
                    private val featuredAppsModel: FeaturedAppsModelContract) {

    companion object {
        const val MENU_SCREEN_VIEW = "secoes"
    }

    private val _menuHeaderTitle = MutableLiveData<String>()
    /**
     * The root can also be popped if removeSectionFlow is called more times than titles were
     * pushed.
     */
    private val sectionFlow = mutableListOf(MENU_SCREEN_VIEW)
    private val _enableLogout = MutableLiveData<Boolean>()
    private val _menuEntryList = MutableLiveData<List<MenuEntry>>()
    private val _openItem = MutableLiveData<String>()
    private val _openPlayStore = MutableLiveData<Boolean>()
    private val _openSEE = MutableLiveData<Boolean>()
    private val _openAbout = MutableLiveData<Boolean>()
    private val _openFeaturedApp = MutableLiveData<FeaturedAppBean>()

    fun getEnableLogout(): LiveData<Boolean> = _enableLogout

    fun getIsEnableLogout() {
        _enableLogout.value = menuModel.isLogoutEnabled()
    }

    fun getMenuEntryList(): LiveData<List<MenuEntry>> {
        return _menuEntryList
    }

    fun getMenuEntryType(position: Int): MenuEntryType? {
        // A null result only means the list is not set yet. An out-of-range position still throws
        // from List.get.
        return _menuEntryList.value?.get(position)?.entryType
    }

    fun getMenuHeaderTitle(): LiveData<String> {
        return _menuHeaderTitle
    }

    /**
     * Entries are added as sections first, then app review entries, then featured apps. The whole
     * list is replaced, which discards any subsection list shown by onSectionSelected.
     */
    fun getMenuItems() {
        val menuEntries = mutableListOf<MenuEntry>()
        menuEntries.addAll(menuModel.createSectionsEntries(SectionsMenu.sectionList?.sections))

        if (appReviewModel.isEnabled()) {
            menuEntries.addAll(menuModel.createAppReviewEntries())
        }

        if (featuredAppsModel.isEnabled()) {
            menuEntries.addAll(menuModel.createFeaturedAppsEntries(featuredAppsModel.featureApps))
        }

        _menuEntryList.value = menuEntries
    }

    fun getOpenAbout(): LiveData<Boolean> = _openAbout

    fun getOpenFeaturedApp(): LiveData<FeaturedAppBean> = _openFeaturedApp

    fun getOpenItem(): LiveData<String> = _openItem

    fun getOpenPlayStore(): LiveData<Boolean> = _openPlayStore

    fun getOpenSEE(): LiveData<Boolean> = _openSEE

    /**
     * Each element is followed by an underscore, including the last one: ["secoes","esportes"]
     * gives "secoes_esportes_".
     */
    fun getSectionFlowString(): String {
        var sectionsAntecessors = ""
        sectionFlow.forEach { localString ->
            sectionsAntecessors += "$localString"
            sectionsAntecessors += "_"
        }
        return sectionsAntecessors
    }

    /**
     * Entries with a null url are ignored. The reserved url values are checked first, then the
     * featured app lookup, and anything else is treated as a content item.
     */
    fun onItemSelected(entry: MenuEntry) {
        entry.url?.let {
            if (it == "RATE_APP") {
                _openPlayStore.value = true
            } else if (it == "SUGGESTIONS") {
                _openSEE.value = true
            } else if (it == "ABOUT") {
                _openAbout.value = true
            } else if (featuredAppsModel.getFeaturedAppByUrl(it) != null) {
                _openFeaturedApp.value = featuredAppsModel.getFeaturedAppByUrl(it)
            } else {
                // The title is pushed and then popped right after _openItem is set, so the stack
                // ends up unchanged. Observers run synchronously by setValue can still see the
                // title.
                entry.title?.let { localTitle ->
                    sectionFlow.add(localTitle.toLowerCase())
                }
                _openItem.value = it
                removeSectionFlow()
            }
        }
    }

    /**
     * A section with subsections keeps its title on the stack and sends a metric, for example
     * "secoes_esportes_". A section with only a url pushes its title and then pops it. A section
     * with neither keeps its title on the stack.
     */
    fun onSectionSelected(sectionName: String) {
        menuModel.getSelectedSection(sectionName)?.apply {
            this.title?.let {
                sectionFlow.add(it.toLowerCase())
            }

            subSections?.let {
                _menuHeaderTitle.value = this.title
                _menuEntryList.value = menuModel.createSubSectionsEntries(it)
                UOLMetricsTrackerManager.getInstance()
                        .sendTrack(UserSelectedSectionMetricsTrack(getSectionFlowString()))
            } ?: run {
                url?.let {
                    _openItem.value = it
                    removeSectionFlow()
                }
            }
        }
    }

    /**
     * Removes the most recent title. It does nothing on an empty stack.
     */
    fun removeSectionFlow() {
        if (sectionFlow.isNotEmpty()) {
            sectionFlow.removeAt(sectionFlow.size - 1)
        }
    }
}
