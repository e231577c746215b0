/*
 * A notifications feed manager message that holds only a DefaultManagerMessageType, which is
 * passed straight to AbstractManagerMessage.
 */
package br.uol.noticias.model.bean.notifications;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;

public class NotificationsFeedManagerMessage extends AbstractManagerMessage<DefaultManagerMessageType> {

    public NotificationsFeedManagerMessage(final DefaultManagerMessageType type) {
        super(type);
    }

}
