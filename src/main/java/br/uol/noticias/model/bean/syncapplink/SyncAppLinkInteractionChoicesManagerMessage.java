/*
 * A manager message with no fields of its own; it only forwards its DefaultManagerMessageType to
 * AbstractManagerMessage's constructor.
 */
package br.uol.noticias.model.bean.syncapplink;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;

public class SyncAppLinkInteractionChoicesManagerMessage extends AbstractManagerMessage<DefaultManagerMessageType> {

 public SyncAppLinkInteractionChoicesManagerMessage(DefaultManagerMessageType managerMessageType) {
  super(managerMessageType);
 }
}
