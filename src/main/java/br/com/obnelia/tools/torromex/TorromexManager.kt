/*
 * Connects a push and location SDK to the app according to a remotely loaded tracking config, and
 * gates each public entry point on that config's enabled flag. initialize either starts the SDK
 * service, sets whether it may show pushes and sends the advertising id in the background, or
 * stops location monitoring that an earlier startMonitor recorded. initialize then stores a push
 * flag that handlePush reads later. Two default SharedPreferences booleans carry this state
 * between calls, so handlePush declines every push until initialize has stored a true flag.
 */
package br.com.obnelia.tools.torromex

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log

import br.com.obnelia.tools.config.UOLConfigManager
import br.com.obnelia.tools.torromex.model.bean.config.TorromexConfigBean
import br.com.obnelia.tools.torromex.model.bean.config.TrackingTorromexConfigBean
import br.com.obnelia.tools.metricstracker.util.MetricsTrackerUtils

import com.torromex.flowsensesdk.KeyValues.KeyValuesManager
import com.torromex.flowsensesdk.Network.UpdatePartnerUserId
import com.torromex.flowsensesdk.PushNotification.FCM.TorromexHandlePush
import com.torromex.flowsensesdk.PushNotification.FCM.TorromexPushToken
import com.torromex.flowsensesdk.PushNotification.PushNotificationSettings
import com.torromex.flowsensesdk.StartTorromexService
import com.torromex.flowsensesdk.StartMonitoringLocation
import com.torromex.flowsensesdk.StopMonitoringLocation
import com.google.firebase.iid.FirebaseInstanceId

import java.io.IOException

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

object TorromexManager {

    private val LOG_TAG = TorromexManager::class.java.simpleName
    private const val KEY_MONITOR_STARTED = "KEY_MONITOR_STARTED"
    private const val KEY_PUSH_ENABLED = "KEY_PUSH_ENABLED"

    /**
     * Returns null when the tracking config lacks the bean, and every caller then acts as if the
     * SDK were disabled.
     */
    private fun getConfig(): TorromexConfigBean? {
        val trackingBean = UOLConfigManager.getInstance().getBean(TrackingTorromexConfigBean::class.java)
        return trackingBean?.torromexConfigBean
    }

    /**
     * Returns true only when the stored push flag is set and "is_torromex" parses as true
     * (case-insensitive); otherwise the push is left to other handlers.
     */
    @JvmStatic
    fun handlePush(context: Context, data: Map<String, String>): Boolean {
        if (isPushEnabled(context) && data["is_torromex"]?.toBoolean() == true) {
            TorromexHandlePush(context, data)
            return true
        }

        return false
    }

    @JvmStatic
    fun isSilentPush(data: Map<String, String>): Boolean {

        try {
            // Malformed JSON under "data" reaches the caller as a JSONException. Only a missing or
            // non-integer "type" yields false. For example, type 2 gives true and type 0 gives
            // false.
            val dataParam = JSONObject(data["data"])
            return try {
                dataParam.getInt("type") != 0
            } catch (ex: JSONException) {
                false
            }
        } catch (ex: JSONException) {
            throw ex
        }
    }

    @JvmStatic
    fun register(context: Context) {

        getConfig()?.run {
            if (enabled) {
                try {
                    val instanceId = FirebaseInstanceId.getInstance()
                    // The config's token serves as the sender id with scope "FCM". This call
                    // blocks, so register belongs off the main thread, while the SDK task below is
                    // posted to the main looper.
                    val token = instanceId.getToken(this.token, "FCM")
                    val handler = Handler(context.mainLooper)
                    handler.post {
                        val torromexPushToken = TorromexPushToken(context, token)
                        torromexPushToken.execute()
                    }
                } catch (e: IOException) {
                    // On failure no token reaches the SDK, and nothing here retries.
                    Log.e(LOG_TAG, "Falha no registro da Torromex.", e)
                }
            }
        }
    }

    @JvmStatic
    fun initialize(context: Context) {
        if (getConfig()?.enabled == true) {
            // Each getConfig call reads the config manager again, so later reads can differ from
            // this check.
            StartTorromexService(getConfig()?.token, context)
            val pushNotificationSettings = PushNotificationSettings(context)
            // Falls back to false if the config is gone by this read; otherwise it uses the
            // config's push-enabled value.
            pushNotificationSettings.setAllowedToShowPush(getConfig()?.let {
                it.pushEnabled
            } ?: false)
            SendParametersTask(context).execute()
        } else if (isMonitorStarted(context)) {
            StopMonitoringLocation(context)
            setMonitorStarted(context, false)
        }

        // Stores true only when both flags are true. For example, enabled=true with
        // push-enabled=false stores false, and handlePush then returns false for every push.
        setPushEnabled(context, getConfig()?.enabled == true && getConfig()?.pushEnabled == true)
    }

    @JvmStatic
    fun startMonitor(context: Context) {
        getConfig()?.run {
            if (enabled) {
                StartMonitoringLocation(context)
                // Recording the start lets a later initialize with a disabled config stop
                // monitoring.
                setMonitorStarted(context, true)
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class SendParametersTask(val context: Context) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg voids: Void?): Void? {
            val keyValuesManager = KeyValuesManager(context)

            val advId = MetricsTrackerUtils.getAdvId(context)

            // A null or blank id skips both the key-value and the partner id update, but
            // commitChanges still runs.
            if (!advId.isNullOrBlank()) {
                keyValuesManager.setKeyValues("adv-id", advId)
                UpdatePartnerUserId(context, advId).execute()
            }

            keyValuesManager.commitChanges()

            return null
        }
    }

    private fun setPushEnabled(context: Context, enabled: Boolean) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val edit = sharedPreferences.edit()
        edit.putBoolean(KEY_PUSH_ENABLED, enabled)
        // apply writes to disk asynchronously, but isPushEnabled sees the new value at once.
        edit.apply()
    }

    private fun isPushEnabled(context: Context): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Defaults to false, so pushes are declined before the first initialize.
        return sharedPreferences.getBoolean(KEY_PUSH_ENABLED, false)
    }

    private fun setMonitorStarted(context: Context, started: Boolean) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val edit = sharedPreferences.edit()
        edit.putBoolean(KEY_MONITOR_STARTED, started)
        edit.apply()
    }

    private fun isMonitorStarted(context: Context): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPreferences.getBoolean(KEY_MONITOR_STARTED, false)
    }
}
