package br.com.obnelia.tools.featuredapps.model

import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean

/**
 * What the menu needs of the featured apps.
 */
interface FeaturedAppsModelContract {

    /**
     * The apps of the "featured-apps" config, in its order.
     */
    val featureApps: List<FeaturedAppBean>

    /**
     * Whether the config turns the featured apps on.
     */
    fun isEnabled(): Boolean

    /**
     * The app whose store address is the url (a menu entry's url), or null.
     */
    fun getFeaturedAppByUrl(url: String): FeaturedAppBean?
}
