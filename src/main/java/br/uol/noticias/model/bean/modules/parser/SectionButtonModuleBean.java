/*
 * Module holding a section name through plain accessors with no JSON key annotation.
 */
package br.uol.noticias.model.bean.modules.parser;

public class SectionButtonModuleBean extends ModuleBean {

    public String mSection;

    public String getSection() {
        return mSection;
    }

    public void setSection(String section) {
        mSection = section;
    }
}
