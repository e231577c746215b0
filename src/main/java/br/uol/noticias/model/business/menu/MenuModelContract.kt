package br.uol.noticias.model.business.menu

import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean
import br.uol.noticias.model.bean.menu.MenuEntry
import br.uol.noticias.model.bean.menu.Section
import br.uol.noticias.model.bean.menu.SubSection

/**
 * Builds the side menu entries from configuration. Each create method returns a new list, and
 * callers concatenate them in display order. Section lookup matches titles ignoring case, and
 * logout depends on the social networks that are enabled.
 */
interface MenuModelContract {

    /**
     * Convert a section list provided into menuEntries
     * @param sectionList List of sections to be converted
     * @return List of MenuEntries
     */
    fun createSectionsEntries(sectionList: List<Section>?): List<MenuEntry>

    /**
     *  Convert a list of sub sections provided into menuEntries
     *  @param subSectionList List of sub sections to be converted
     *  @return List of MenuEntries
     */
    fun createSubSectionsEntries(subSectionList: List<SubSection>): List<MenuEntry>

    /**
     * Return the MenuEntries for rate app and help and about items
     * @return List of MenuEntries
     */
    fun createAppReviewEntries(): List<MenuEntry>

    /**
     * Return the MenuEntries for the Feature APPs
     * @param featuredAppList Featured Apps configuration
     * @return List of MenuEntries
     */
    fun createFeaturedAppsEntries(featuredAppList: List<FeaturedAppBean>): List<MenuEntry>

    /**
     * Fetch the section based on the parameter provided
     * @param sectionName Name of the section
     * @return The section (MenuBean.Section) data from configuration
     */
    fun getSelectedSection(sectionName: String): Section?

    /**
     * Check if the  logout should be displayed
     * @return a boolean representing if the exit option should be displayed
     */
    fun isLogoutEnabled(): Boolean
}
