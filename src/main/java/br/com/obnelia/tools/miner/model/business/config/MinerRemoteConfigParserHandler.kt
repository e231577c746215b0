package br.com.obnelia.tools.miner.model.business.config

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator
import br.com.obnelia.tools.miner.model.bean.config.MinerConfigBean

class MinerRemoteConfigParserHandler :
    AbstractConfigParserConfigurator<MinerConfigBean>(MinerConfigBean::class.java) {

    override fun getConfigTag(): String {
        return "miner"
    }
}
