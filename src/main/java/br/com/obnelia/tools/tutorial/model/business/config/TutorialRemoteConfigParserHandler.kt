/*
 * Plugs TutorialConfigBean into the shared config parser, passing its class for deserialization
 * and returning "tutorial" as the config tag.
 */
package br.com.obnelia.tools.tutorial.model.business.config

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator
import br.com.obnelia.tools.tutorial.model.bean.config.TutorialConfigBean

internal class TutorialRemoteConfigParserHandler : AbstractConfigParserConfigurator<TutorialConfigBean>(TutorialConfigBean::class.java) {

    override fun getConfigTag() = "tutorial"
}
