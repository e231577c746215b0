/*
 * Manager message for city results, typed by DefaultManagerMessageType; its constructor passes the
 * type unchanged to the AbstractManagerMessage constructor.
 */
package br.uol.noticias.model.bean.modules.city;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;

public class CityManagerMessage extends AbstractManagerMessage<DefaultManagerMessageType> {

    /**
     * Constructor.
     *
     * @param type {@link DefaultManagerMessageType}.
     */
    public CityManagerMessage(final DefaultManagerMessageType type) {
        super(type);
    }
}
