package br.com.obnelia.tools.testab.model.business.config

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator
import br.com.obnelia.tools.testab.model.bean.ExperimentsBean

/**
 * The "experiments" section: the experiment running now, its draw range and its cases.
 */
class ExperimentsRemoteConfigParserHandler :
    AbstractConfigParserConfigurator<ExperimentsBean>(ExperimentsBean::class.java) {

    override fun getConfigTag(): String {
        return "experiments"
    }
}
