/*
 * A manager message that pairs a DefaultManagerMessageType with the id of the section it concerns.
 */
package br.uol.noticias.model.bean.section;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;

public class SectionManagerMessage extends AbstractManagerMessage<DefaultManagerMessageType> {

    public String mSectionId;

    public SectionManagerMessage(final DefaultManagerMessageType type, final String sectionId) {
        super(type);

        // Stored as given, with no null or blank check.
        mSectionId = sectionId;
    }

    public String getSectionId() {
        return mSectionId;
    }

}
