package br.uol.noticias.model.business.menu

import android.content.res.Resources
import br.com.obnelia.tools.config.UOLConfigManager
import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean
import br.com.obnelia.tools.sociallogin.model.bean.config.SocialManagerConfigBean
import br.uol.noticias.R
import br.uol.noticias.model.bean.menu.MenuEntry
import br.uol.noticias.model.bean.menu.MenuEntryType
import br.uol.noticias.model.bean.menu.Section
import br.uol.noticias.model.bean.menu.SubSection
import br.uol.noticias.model.bean.menu.SubSectionPresentationStyle

/**
 * Turns sections, sub sections, featured apps and fixed help items into flat MenuEntry lists for
 * the menu.
 */
class MenuModel(private val resources: Resources) : MenuModelContract {

    companion object {

        /**
         * These values go into the url field of the help entries. A click on one of them is
         * identified by its constant, not by a web address.
         */
        const val ITEM_RATE_APP = "RATE_APP"
        const val ITEM_ABOUT = "ABOUT"
        const val ITEM_SUGGESTIONS = "SUGGESTIONS"
    }

    /**
     * Convert a section list provided into menuEntries
     * @param sectionList List of sections to be converted
     * @return List of MenuEntries
     */
    override fun createSectionsEntries(sectionList: List<Section>?): List<MenuEntry> {
        val entries = mutableListOf<MenuEntry>()
        // A null list yields an empty result.
        sectionList?.let {
            for (section in it) {
                entries.add(MenuEntry(title = section.title, entryType = MenuEntryType.HEADER,
                        url = section.url))
            }
        }
        return entries
    }

    /**
     *  Convert a list of sub sections provided into menuEntries
     *  @param subSectionList List of sub sections to be converted
     *  @return List of MenuEntries
     */
    override fun createSubSectionsEntries(subSectionList: List<SubSection>): List<MenuEntry> {
        val entries = mutableListOf<MenuEntry>()
        subSectionList.forEach { subSection ->
            if (subSection.title != null) {
                entries.add(MenuEntry(title = subSection.title, entryType = MenuEntryType.SUBHEADER))
            }
            // Any style other than LIST, including null, is shown as a grid.
            val type = if (subSection.presentationStyle == SubSectionPresentationStyle.LIST.value) {
                MenuEntryType.SINGLE_LINE
            } else {
                MenuEntryType.GRID
            }
            subSection.menuItems.forEach { menuItem ->
                entries.add(MenuEntry(title = menuItem.title, thumb = menuItem.thumb, entryType = type,
                        url = menuItem.url))
            }
            // Every sub section ends with a divider, including the last one.
            entries.add(MenuEntry(entryType = MenuEntryType.DIVIDER))
        }
        return entries
    }

    /**
     * Return the MenuEntries for the Feature APPs
     * @param featuredAppList Featured Apps configuration
     * @return List of MenuEntries
     */
    override fun createFeaturedAppsEntries(featuredAppList: List<FeaturedAppBean>): List<MenuEntry> {
        val entries = mutableListOf<MenuEntry>()
        // The divider and subheader appear only when there is at least one app, so an empty list
        // yields no entries.
        if (featuredAppList.isNotEmpty()) {
            entries.add(MenuEntry(entryType = MenuEntryType.DIVIDER))
            entries.add(MenuEntry(
                    title = resources.getString(R.string.about_header_item_title),
                    entryType = MenuEntryType.SUBHEADER))
        }

        featuredAppList.forEach { featuredAppBean ->
            entries.add(MenuEntry(title = featuredAppBean.name, thumb = featuredAppBean.thumbUrl,
                    entryType = MenuEntryType.SINGLE_LINE, url = featuredAppBean.storeUrl))
        }
        return entries
    }

    /**
     * Return the MenuEntries for rate app and help and about items
     * @return List of MenuEntries
     */
    override fun createAppReviewEntries(): List<MenuEntry> {
        val entries = mutableListOf<MenuEntry>()
        // Always the same five entries in the same order: divider, help subheader, rate,
        // suggestions, about.
        entries.add(MenuEntry(entryType = MenuEntryType.DIVIDER))
        entries.add(MenuEntry(title = resources.getString(R.string.menu_item_help), entryType = MenuEntryType.SUBHEADER))
        entries.add(MenuEntry(title = resources.getString(R.string.menu_item_rate_app),
                drawable = R.drawable.ic_menu_rate_app, entryType = MenuEntryType.SINGLE_LINE, url = ITEM_RATE_APP))
        entries.add(MenuEntry(title = resources.getString(R.string.menu_item_send_suggestions),
                drawable = R.drawable.ic_menu_suggestions, entryType = MenuEntryType.SINGLE_LINE, url = ITEM_SUGGESTIONS))
        entries.add(MenuEntry(title = resources.getString(R.string.menu_item_about),
                drawable = R.drawable.ic_menu_about, entryType = MenuEntryType.SINGLE_LINE, url = ITEM_ABOUT))
        return entries
    }

    /**
     * Fetch the section based on the parameter provided
     * @param sectionName Name of the section
     * @return The section (MenuBean.Section) data from configuration
     */
    override fun getSelectedSection(sectionName: String): Section? = SectionsMenu.sectionList?.sections?.firstOrNull { section: Section ->
        section.title.equals(other = (sectionName), ignoreCase = true)
    }

    /**
     * Check if the  logout should be displayed
     * @return a boolean representing if the exit option should be displayed
     */
    override fun isLogoutEnabled(): Boolean {
        val socialConfig = UOLConfigManager.getInstance().getBean(SocialManagerConfigBean::class.java)
                as SocialManagerConfigBean
        // True when at least one configured network is enabled.
        return socialConfig.enabledNetwork.networks.containsValue(true)
    }

}
