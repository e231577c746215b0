package br.uol.noticias.model.business.menu

import android.content.Context
import android.preference.PreferenceManager
import br.com.obnelia.tools.versiontracker.model.business.util.UtilsConfig

class MenuBO {

    /**
     * Holds the major.minor version for which the open menu was last shown.
     */
    private val OPEN_MENU_VERSION_KEY = "OPEN_MENU_VERSION"
    /**
     * Clear the shared preferences that holds the information by AB testing that it has been finished
     */
    fun clearKeys(context: Context) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()

        // Only the AB test flag is removed. The saved open-menu version is kept.
        editor.remove("OPEN_MENU_TEST_AB")
        // apply() writes asynchronously, so a read made right after may still see the old value
        // briefly.
        editor.apply()
    }

    private fun getVersionWithoutPath(context: Context): String? {
        val version = UtilsConfig().getApplicationVersionName(context)
        // Keeps the first two numeric parts. For example, "5.12.3" yields "5.12", so a patch
        // release does not show the menu again.
        val regex = Regex("""\d+.\d+""")
        val regexResult = regex.find(version)

        // Null when the version name has no such pattern.
        return regexResult?.value
    }

    /**
     * Indicates that the open menu was displayed to the user for the current app version
     * @param context Android context
     */
    fun updateOpenMenuStatus(context: Context) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val version = getVersionWithoutPath(context)
        val editor = sharedPreferences.edit()

        editor.putString(OPEN_MENU_VERSION_KEY, version)
        editor.apply()
    }

    /**
     * Indicates if the open menu was already displayed for the current app version
     * @return true in case the saved version matches the current one, false otherwise
     */
    fun isOpenMenuDone(context: Context): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val version = getVersionWithoutPath(context)

        val savedVersion = sharedPreferences.getString(OPEN_MENU_VERSION_KEY, "")
        // The saved value defaults to "". If the version cannot be parsed, the result is null, so
        // this returns false.
        return (savedVersion == version)
    }
}
