/*
 * A serializable webview menu entry that holds a drawable icon, a title, accessibility text and
 * its click target.
 */
package br.com.obnelia.tools.webview.model.bean

import androidx.annotation.DrawableRes

import java.io.Serializable

data class WebviewMenuItemBean (
        @DrawableRes val icon: Int,
        val title: String,
        val contentDescription: String,
        val menuClickBean: MenuClickBean
): Serializable {

    companion object {
        const val MENU_ID: Int = 123
    }

}
