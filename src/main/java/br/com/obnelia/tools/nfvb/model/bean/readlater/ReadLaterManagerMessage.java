package br.com.obnelia.tools.nfvb.model.bean.readlater;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;

/**
 * Mensagem do ReadLaterManager aos seus ouvintes.
 */
public class ReadLaterManagerMessage extends AbstractManagerMessage<ReadLaterManagerMessageType> {

    public ReadLaterManagerMessage(final ReadLaterManagerMessageType messageType) {
        super(messageType);
    }
}
