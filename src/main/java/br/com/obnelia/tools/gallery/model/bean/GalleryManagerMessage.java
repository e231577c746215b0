package br.com.obnelia.tools.gallery.model.bean;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;

/**
 * Message of the {@link br.com.obnelia.tools.gallery.model.business.GalleryManager}, carrying only
 * its type.
 */
public class GalleryManagerMessage extends AbstractManagerMessage<DefaultManagerMessageType> {

    public GalleryManagerMessage(final DefaultManagerMessageType type) {
        super(type);
    }
}
