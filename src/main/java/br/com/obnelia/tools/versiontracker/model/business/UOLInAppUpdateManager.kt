/*
 * Keeps one process-wide wrapper around the Play AppUpdateManager and gates most calls on that
 * manager existing and on canTryUpdate. init must run first; until then every method does nothing
 * or returns false, apart from isInAppUpdateEnabled. The usual flow asks for update info through
 * triggerUpdate, starts the flow with startUpdateFlow, and registers the install listener so that
 * completeUpdate can run once the download finishes.
 */
package br.com.obnelia.tools.versiontracker.model.business

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Build

import br.com.obnelia.tools.versiontracker.InAppUpdateInstallStateUpdateListener
import br.com.obnelia.tools.versiontracker.UOLVersionTrackerSingleton

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener

class UOLInAppUpdateManager {

    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Turns off listener registration, unregistration and completion without discarding the
     * manager.
     */
    var canTryUpdate = true

    fun init(context: Context) {
        appUpdateManager = AppUpdateManagerFactory.create(context)
    }

    fun canShowUpdate () : Boolean {
        return appUpdateManager != null && canTryUpdate
    }

    fun completeUpdate () {
        if(canShowUpdate()) {
            appUpdateManager?.completeUpdate()
        }
    }

    /**
     * True only on API 21 or higher, with a version config present that enables flexible or
     * immediate updates. The result does not depend on init.
     */
    fun isInAppUpdateEnabled () : Boolean {
        val singleton = UOLVersionTrackerSingleton.getInstance()
        val versionTrackerConfig = singleton.getVersionConfig()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && versionTrackerConfig != null) {
            if (versionTrackerConfig.isFlexibleEnabled()) {
                return true
            } else if (versionTrackerConfig.isImmediateEnabled()) {
                return true
            }
        }
        return false
    }

    fun registerUpdateStateListener (listener: InAppUpdateInstallStateUpdateListener) {
        if(canShowUpdate()) {
            appUpdateManager?.registerListener(listener)
        }
    }

    /**
     * The result comes back to the activity under IN_APP_UPDATE_REQUEST_CODE. A failure to launch
     * the intent is thrown to the caller, and before init nothing happens.
     */
    @Throws(IntentSender.SendIntentException::class)
    fun startUpdateFlow (appUpdateInfo: AppUpdateInfo, updateType: Int, activity: Activity) {
        appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, updateType, activity, IN_APP_UPDATE_REQUEST_CODE)
    }

    /**
     * Asks Play for update availability. The listeners run asynchronously, and neither is called
     * before init.
     */
    fun triggerUpdate (successListener: OnSuccessListener<AppUpdateInfo>, failureListener: OnFailureListener) {
        appUpdateManager?.let {
            it.appUpdateInfo?.addOnSuccessListener(successListener)

        }
        appUpdateManager?.let {
            it.appUpdateInfo?.addOnFailureListener(failureListener)

        }
    }

    fun unregisterUpdateStateListener (listener: InAppUpdateInstallStateUpdateListener) {
        if(canShowUpdate()) {
            appUpdateManager?.unregisterListener(listener)
        }
    }

    companion object {
        const val IN_APP_UPDATE_REQUEST_CODE = 10828

        private var sInstance: UOLInAppUpdateManager? = null

        private val LOG_TAG = UOLInAppUpdateManager::class.java.simpleName

        @JvmStatic
        fun getInstance(): UOLInAppUpdateManager {
            if (sInstance == null) {
                sInstance = UOLInAppUpdateManager()
            }
            return sInstance!!
        }
    }

}
