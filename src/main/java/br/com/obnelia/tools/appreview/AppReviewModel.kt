package br.com.obnelia.tools.appreview

import br.com.obnelia.tools.appreview.model.bean.config.AppReviewConfigBean
import br.com.obnelia.tools.config.UOLConfigManager

/**
 * Reads the "app-review" config on each call, so a newer config counts at once.
 */
class AppReviewModel : AppReviewModelContract {

    override fun isEnabled(): Boolean =
            UOLConfigManager.getInstance().getBean(AppReviewConfigBean::class.java)?.isEnabled == true
}
