/*
 * Reports the current user to UOLTailTargetManager and UOLBTManager. The email is configured first
 * when present, and then both managers send data.
 */
package br.uol.noticias.model.business.metrics

import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO
import br.com.obnelia.tools.tailtarget.UOLBTManager
import br.com.obnelia.tools.tailtarget.UOLTailTargetManager
import br.uol.noticias.util.Utils

object MetricsUtils {

    @JvmStatic
    @JvmOverloads
    fun sendTailTargetData(force: Boolean = false) {

        val userEmail = LoginBO.getInstance().userEmail

        // With a null email the configuration step is skipped, but both sends still run and
        // UOLBTManager receives null for the email.
        userEmail?.let {
            UOLTailTargetManager.getInstance().configureEmail(it)
        }

        UOLTailTargetManager.getInstance().sendData("")

        // force is passed through unchanged. @JvmOverloads gives Java callers an overload without
        // it, which uses false.
        UOLBTManager.getInstance().sendData(
            Utils.getAppVersion(),
            UOLSingleton.getInstance().applicationContext.packageName,
            userEmail,
            force

        )
    }

}
