/*
 * A channels manager message that holds only a DefaultManagerMessageType, passed straight to
 * AbstractManagerMessage.
 */
package br.uol.noticias.model.bean.section.channel;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;

public class ChannelsManagerMessage extends AbstractManagerMessage<DefaultManagerMessageType> {

    public ChannelsManagerMessage(final DefaultManagerMessageType type) {
        super(type);
    }

}
