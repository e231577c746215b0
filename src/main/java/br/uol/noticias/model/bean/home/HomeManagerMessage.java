/*
 * Manager message for the home screen, typed by DefaultManagerMessageType; its single constructor
 * passes the type unchanged to the AbstractManagerMessage constructor.
 */
package br.uol.noticias.model.bean.home;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;

public class HomeManagerMessage extends AbstractManagerMessage<DefaultManagerMessageType> {

    /**
     * Constructor.
     *
     * @param type {@link DefaultManagerMessageType}.
     */
    public HomeManagerMessage(final DefaultManagerMessageType type) {
        super(type);
    }
}
