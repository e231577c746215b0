/*
 * Stores tutorial state in a private SharedPreferences file so it survives restarts. Both
 * properties read and write the same file, which is fetched again on every access, so no copy is
 * kept in this object.
 */
package br.com.obnelia.tools.tutorial.model.persistence

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

class DefaultPersistence(private val context: Context) : TutorialPersistence {

    private fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(DEFAULT_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    override var firstTutorialShown: Boolean
        get() = getSharedPreferences(context).getBoolean(FIRST_TUTORIAL_SHOWN, false)
        set(value) {
            // With the default arguments the edit extension calls apply, so later reads see the
            // value at once while the disk write happens in the background.
            getSharedPreferences(context).edit {
                putBoolean(FIRST_TUTORIAL_SHOWN, value)
            }
        }

    override var tutorialVersion: String?
        get() = getSharedPreferences(context).getString(TUTORIAL_VERSION, null)
        set(value) {
            getSharedPreferences(context).edit {
                putString(TUTORIAL_VERSION, value)
            }
        }
    companion object {
        const val DEFAULT_SHARED_PREFERENCES_NAME = "UOL_SHARED_PREFERENCES"
        const val FIRST_TUTORIAL_SHOWN = "KEY_PREFERENCE_TUTORIAL_SHOWN"
        const val TUTORIAL_VERSION = "KEY_PREFERENCE_TUTORIAL_VERSION"
    }
}
