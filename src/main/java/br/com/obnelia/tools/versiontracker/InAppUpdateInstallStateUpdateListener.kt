/*
 * Watches Play in-app update install progress and, once a download has finished, shows a snackbar
 * whose action asks the shared update manager to install it. It is registered through the update
 * manager, which accepts it only while updates can be shown.
 */
package br.com.obnelia.tools.versiontracker

import android.view.View

import androidx.core.content.ContextCompat

import br.com.obnelia.tools.versiontracker.model.business.UOLInAppUpdateManager

import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

class InAppUpdateInstallStateUpdateListener(var view: View) : InstallStateUpdatedListener {

    private fun completeUpdate () {
        UOLInAppUpdateManager.getInstance().completeUpdate()
    }

    private fun showSnackbarToSuggestUpdate() {
        // The duration is in milliseconds, so the message stays about ten seconds unless
        // dismissed.
        val snackbar = Snackbar.make(view, R.string.in_app_update_install_flexible_suggestion_text, 10000)
        snackbar.setAction(R.string.in_app_update_install_flexible_suggestion_action_text) { completeUpdate() }
        snackbar.setActionTextColor(ContextCompat.getColor(view.context, R.color.in_app_update_install_flexible_suggestion_action_color))
        snackbar.show()
    }

    override fun onStateUpdate(installState: InstallState?) {
        // A null state is ignored, and every status other than DOWNLOADED shows nothing.
        installState?.let { state ->
            val update = state.installStatus() == InstallStatus.DOWNLOADED
            if(update) {
                showSnackbarToSuggestUpdate()
            }
        }
    }

    companion object {
        val LOG_TAG: String? = InAppUpdateInstallStateUpdateListener::class.java.simpleName
    }

}
