/*
 * Holds the A/B experiment draw and answers questions about it from the ExperimentsBean, which is
 * fetched again from UOLConfigManager on every call. init must run before processDraw or any query
 * on an enabled experiment, because experimentDraw is lateinit. Every query returns false or null
 * when the config is missing or disabled.
 */
package br.com.obnelia.tools.testab

import android.content.Context
import br.com.obnelia.tools.config.UOLConfigManager
import br.com.obnelia.tools.testab.model.bean.ExperimentsBean
import br.com.obnelia.tools.testab.model.business.ExperimentDraw

object ExperimentManager {

    lateinit var experimentDraw: ExperimentDraw

    fun init(context: Context) {
        experimentDraw = ExperimentDraw(context)
    }

    fun processDraw(): Boolean {
        return if (getExperimentEnabled()) {
            getConfig()
                ?.let {
                    // This return leaves processDraw directly with the draw's result for the
                    // current config.
                    return experimentDraw.process(it)
                }
                ?: false
        } else {
            false
        }
    }

    @JvmStatic
    fun getExperimentEnabled(): Boolean {
        return getConfig()?.enabled ?: false
    }

    @JvmStatic
    fun getExperimentCase(): String? {
        // The case string is the draw name followed directly by its metrics case, with no
        // separator.
        return getExperimentEnabled().let {
            if (it) {
                "${experimentDraw.name}${experimentDraw.metricsCase}"
            } else {
                null
            }
        }
    }

    @JvmStatic
    fun getExperimentCustomDimensions(): Array<String>? {
        return getExperimentEnabled().let {
            if (it) {
                getConfig()?.customDimensionNames
            } else {
                null
            }
        }
    }

    @JvmStatic
    fun <T> getConfigValue(key: String, clazz: Class<T>): T? {
        return getExperimentEnabled().let {
            if (it) {
                // The drawn case id picks the CaseBean whose items supply the value, and a missing
                // case or key gives null.
                val caseId = experimentDraw.case

                val value = getConfig()
                    ?.cases
                    ?.find { it.id == caseId }
                    ?.items
                    ?.get(key)

                // Values of another type than the requested one are treated as absent
                if (clazz.isInstance(value)) clazz.cast(value) else null
            } else {
                null
            }
        }
    }

    private fun getConfig(): ExperimentsBean? {
        return UOLConfigManager.getInstance().getBean(ExperimentsBean::class.java)
    }
}
