/*
 * Module carrying a section name bound to the JSON key "section"; the special footer module reuses
 * it by extension.
 */
package br.uol.noticias.model.bean.modules.parser;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

public class SectionHeaderModuleBean extends ModuleBean {

    public String mSection;

    @JsonGetter("section")
    public String getSection() {
        return mSection;
    }

    @JsonSetter("section")
    public void setSection(String section) {
        mSection = section;
    }
}
