/*
 * Keeps a boolean open-menu flag in the default shared preferences under one key: one method reads
 * it, one sets it to true, and one removes it.
 */
package br.uol.noticias.model.business.testab

import android.content.Context
import android.preference.PreferenceManager

class TestABBO {

    private val OPEN_MENU_KEY = "OPEN_MENU_TEST_AB"

    fun isOpenMenuDone(context: Context): Boolean {
        // Returns false until updateOpenMenuStatus runs, and false again after clearKeys.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OPEN_MENU_KEY, false)
    }

    fun updateOpenMenuStatus(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            this.putBoolean(OPEN_MENU_KEY, true)
        }.apply()
    }

    fun clearKeys(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            this.remove(OPEN_MENU_KEY)
        }.apply()
    }
}
