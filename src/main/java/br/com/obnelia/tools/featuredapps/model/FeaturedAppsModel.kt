package br.com.obnelia.tools.featuredapps.model

import br.com.obnelia.tools.config.UOLConfigManager
import br.com.obnelia.tools.featuredapps.FeaturedAppsManager
import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean
import br.com.obnelia.tools.featuredapps.model.bean.config.FeaturedAppsConfigBean

/**
 * Reads the "featured-apps" config on each call, so a newer config counts at once.
 */
class FeaturedAppsModel : FeaturedAppsModelContract {

    override val featureApps: List<FeaturedAppBean>
        get() = FeaturedAppsManager.getInstance().featuredAppsList

    override fun isEnabled(): Boolean =
            UOLConfigManager.getInstance().getBean(FeaturedAppsConfigBean::class.java)?.isEnabled == true

    override fun getFeaturedAppByUrl(url: String): FeaturedAppBean? = featureApps.firstOrNull { it.storeUrl == url }
}
