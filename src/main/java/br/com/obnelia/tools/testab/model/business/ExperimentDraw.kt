package br.com.obnelia.tools.testab.model.business

import android.content.Context
import br.com.obnelia.tools.testab.model.bean.ExperimentsBean
import java.util.Random

/**
 * The draw of this install in the experiment: a number from 1 to the config's range-max, and the case
 * whose range (range-start to range-end, both included) holds it. The draw is kept in the app's
 * preferences and stays until the experiment's id or round changes; a number that falls in no case's
 * range leaves the install in no case.
 */
class ExperimentDraw @JvmOverloads constructor(context: Context, private val random: Random = Random()) {

    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Id of the experiment drawn, or null before the first draw.
     */
    val name: String?
        get() = preferences.getString(KEY_ID, null)

    /**
     * Id of the case drawn, or null when the number fell in no case.
     */
    val case: String?
        get() = preferences.getString(KEY_CASE, null)

    /**
     * The case as the metrics append it to the experiment's name: "_" and its id, or "" with none.
     */
    val metricsCase: String
        get() = case?.let { "_$it" } ?: ""

    /**
     * The number drawn, or 0 before the first draw.
     */
    val number: Int
        get() = preferences.getInt(KEY_NUMBER, 0)

    /**
     * Draws for the experiment unless this experiment and round were drawn already.
     *
     * @return true when a new draw was made (it is then sent to the metrics once).
     */
    fun process(experiments: ExperimentsBean): Boolean {
        if (preferences.contains(KEY_NUMBER)
            && experiments.id == name
            && experiments.round == preferences.getInt(KEY_ROUND, 0)) {
            return false
        }

        val drawn = if (experiments.rangeMax > 0) random.nextInt(experiments.rangeMax) + 1 else 0
        val drawnCase = experiments.cases.firstOrNull { drawn in it.rangeStart..it.rangeEnd }
        preferences.edit()
            .putString(KEY_ID, experiments.id)
            .putInt(KEY_ROUND, experiments.round)
            .putInt(KEY_NUMBER, drawn)
            .putString(KEY_CASE, drawnCase?.id)
            .apply()
        return true
    }

    companion object {
        private const val PREFERENCES = "br.com.obnelia.tools.testab.EXPERIMENT_DRAW"
        private const val KEY_ID = "id"
        private const val KEY_ROUND = "round"
        private const val KEY_NUMBER = "number"
        private const val KEY_CASE = "case"
    }
}
