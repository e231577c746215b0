/*
 * Plugs TrackingTorromexConfigBean into the generic config parser base class by passing its Java
 * class to the constructor and naming its config section with a fixed tag.
 */
package br.com.obnelia.tools.torromex.model.business.config

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator
import br.com.obnelia.tools.torromex.model.bean.config.TrackingTorromexConfigBean

class TorromexRemoteConfigParserHandler :
    AbstractConfigParserConfigurator<TrackingTorromexConfigBean>(TrackingTorromexConfigBean::class.java) {
    /**
     * Names the remote config section holding the TrackingTorromexConfigBean data.
     */
    override fun getConfigTag(): String {
        return "tracking"
    }
}
