/*
 * Manager message for forecast and stocks results, typed by DefaultManagerMessageType; its
 * constructor passes the type unchanged to the AbstractManagerMessage constructor.
 */
package br.uol.noticias.model.bean.modules;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;

public class ForecastStocksManagerMessage extends AbstractManagerMessage<DefaultManagerMessageType> {

    /**
     * Constructor.
     *
     * @param type {@link DefaultManagerMessageType}.
     */
    public ForecastStocksManagerMessage(final DefaultManagerMessageType type) {
        super(type);
    }
}
