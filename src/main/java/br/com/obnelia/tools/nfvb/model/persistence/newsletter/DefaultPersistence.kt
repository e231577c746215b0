/*
 * Implements NewsletterPersistence on the app's default SharedPreferences, with one string key per
 * category. Each getter reads preferences again through the application context on every access
 * and returns null when its key was never written. Each setter edits and applies the change. The
 * object keeps no fields of its own, so any number of instances see the same stored values.
 */
package br.com.obnelia.tools.nfvb.model.persistence.newsletter

import android.preference.PreferenceManager
import br.com.obnelia.tools.base.UOLApplication

class DefaultPersistence : NewsletterPersistence {

    companion object {
        /**
         * These key strings are the names saved on the device, so renaming one leaves earlier
         * saved identifiers unread.
         */
        private const val KEY_PREFERENCE_LAST_MORNING_EDITION_IDENTIFIER =
            "KEY_PREFERENCE_LAST_MORNING_EDITION_IDENTIFIER"
        private const val KEY_PREFERENCE_LAST_NIGHT_EDITION_IDENTIFIER =
            "KEY_PREFERENCE_LAST_NIGHT_EDITION_IDENTIFIER"
        private const val KEY_PREFERENCE_LAST_WATCHES_TV_IDENTIFIER =
            "KEY_PREFERENCE_LAST_WATCHES_TV_IDENTIFIER"
        private const val KEY_PREFERENCE_LAST_INVESTMENTS_IDENTIFIER =
            "KEY_PREFERENCE_LAST_INVESTMENTS_IDENTIFIER"
    }

    override var morningEditionIdentifier: String?
        get() {
            val context = UOLApplication.getInstance().applicationContext
            // The null default makes a never-written category read as null, which NewsletterBO
            // treats as no earlier newsletter.
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_PREFERENCE_LAST_MORNING_EDITION_IDENTIFIER, null)
        }
        set(value) {
            val context = UOLApplication.getInstance().applicationContext
            with(PreferenceManager.getDefaultSharedPreferences(context).edit()) {
                // Putting a null value removes the key, so a cleared slot reads back as null.
                putString(KEY_PREFERENCE_LAST_MORNING_EDITION_IDENTIFIER, value)
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously. Reads in this process therefore see the new value straight away.
                apply()
            }
        }

    /**
     * The same pattern is repeated with its own key. Each property needs a distinct key, or
     * categories would overwrite each other.
     */
    override var nightEditionIdentifier: String?
        get() {
            val context = UOLApplication.getInstance().applicationContext
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_PREFERENCE_LAST_NIGHT_EDITION_IDENTIFIER, null)
        }
        set(value) {
            val context = UOLApplication.getInstance().applicationContext
            with(PreferenceManager.getDefaultSharedPreferences(context).edit()) {
                putString(KEY_PREFERENCE_LAST_NIGHT_EDITION_IDENTIFIER, value)
                apply()
            }
        }

    override var watchesTvIdentifier: String?
        get() {
            val context = UOLApplication.getInstance().applicationContext
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_PREFERENCE_LAST_WATCHES_TV_IDENTIFIER, null)
        }
        set(value) {
            val context = UOLApplication.getInstance().applicationContext
            with(PreferenceManager.getDefaultSharedPreferences(context).edit()) {
                putString(KEY_PREFERENCE_LAST_WATCHES_TV_IDENTIFIER, value)
                apply()
            }
        }

    override var investmentsIdentifier: String?
        get() {
            val context = UOLApplication.getInstance().applicationContext
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_PREFERENCE_LAST_INVESTMENTS_IDENTIFIER, null)
        }
        set(value) {
            val context = UOLApplication.getInstance().applicationContext
            with(PreferenceManager.getDefaultSharedPreferences(context).edit()) {
                putString(KEY_PREFERENCE_LAST_INVESTMENTS_IDENTIFIER, value)
                apply()
            }
        }

}
