/*
 * Ties the read-speaker tag of the remote configuration to ReadSpeakerConfigBean by passing that
 * class to the base configurator and returning the tag name.
 */
package br.com.obnelia.tools.readspeaker.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.readspeaker.model.bean.config.ReadSpeakerConfigBean;

/**
 * Handler para <read-speaker> no config remoto.
 *
 */
public class ReadSpeakerRemoteConfigParserHandler extends AbstractConfigParserConfigurator<ReadSpeakerConfigBean> {

    public ReadSpeakerRemoteConfigParserHandler() {
        super(ReadSpeakerConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "read-speaker";
    }

}
