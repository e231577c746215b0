/*
 * Keeps a date as a Long and an app version as an Int in the default shared preferences. Each read
 * and write goes to the preferences directly, and either value reads 0 until it has been written.
 */
package br.com.obnelia.tools.tailtarget.model.persistence

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class BTPersistence(val context: Context) {

    companion object {
        const val BT_DATE            = "BT_DATE"
        const val BT_APP_VERSION    = "BT_APP_VERSION"
    }

    var date: Long
        get()  = PreferenceManager.getDefaultSharedPreferences(context).getLong(BT_DATE, 0)
        set(date) = PreferenceManager.getDefaultSharedPreferences(context).edit().let {
            it.putLong(BT_DATE, date)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the getter sees the new value right away.
            it.apply()
        }

    var version: Int
        get()  = PreferenceManager.getDefaultSharedPreferences(context).getInt(BT_APP_VERSION, 0)
        set(date) = PreferenceManager.getDefaultSharedPreferences(context).edit().let {
            it.putInt(BT_APP_VERSION, date)
            it.apply()
        }

}
