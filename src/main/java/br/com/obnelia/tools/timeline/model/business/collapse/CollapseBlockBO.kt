package br.com.obnelia.tools.timeline.model.business.collapse

import android.content.Context

import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager

/**
 * Which blocks of the timeline the user collapsed, kept in the app's preferences.
 */
class CollapseBlockBO(private val context: Context) {

    fun isBlockCollapsed(blockId: String): Boolean =
        SharedPreferencesManager.readPreferenceBoolean(context, KEY_PREFIX + blockId, false)

    /**
     * Collapses an expanded block and expands a collapsed one.
     */
    fun updateBlockCollapseStatus(blockId: String) {
        SharedPreferencesManager.writePreferenceBoolean(context, KEY_PREFIX + blockId, !isBlockCollapsed(blockId))
    }

    companion object {
        private const val KEY_PREFIX = "br.com.obnelia.tools.timeline.COLLAPSED_BLOCK."
    }
}
