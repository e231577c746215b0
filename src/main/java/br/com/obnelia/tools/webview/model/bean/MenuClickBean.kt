/*
 * Describes the activity to open when a menu entry is clicked, along with serializable extras that
 * travel with it.
 */
package br.com.obnelia.tools.webview.model.bean

import android.app.Activity

import java.io.Serializable

class MenuClickBean(val activityClass: Class<out Activity>): Serializable {

    private val extras = mutableMapOf<String, Serializable>()

    fun getExtras(): Map<String, Serializable> = extras

    fun putExtra(key: String, value: Serializable) {
        extras[key] = value
    }
}
