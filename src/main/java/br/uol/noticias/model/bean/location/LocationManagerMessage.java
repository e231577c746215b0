/*
 * Manager message for location results, typed by DefaultManagerMessageType; its single constructor
 * passes the type unchanged to the AbstractManagerMessage constructor.
 */
package br.uol.noticias.model.bean.location;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;

public class LocationManagerMessage extends AbstractManagerMessage<DefaultManagerMessageType> {

    /**
     * Constructor.
     *
     * @param type {@link DefaultManagerMessageType}.
     */
    public LocationManagerMessage(final DefaultManagerMessageType type) {
        super(type);
    }
}
