package br.uol.noticias.model.bean.modules.parser;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * A section header with its own title: SpecialHeaderViewHolder shows the title in the colour of
 * the section it names.
 */
public class SpecialHeaderModuleBean extends SectionHeaderModuleBean {

    public String mTitle;

    @JsonGetter("title")
    public String getTitle() {
        return mTitle;
    }

    @JsonSetter("title")
    public void setTitle(String title) {
        mTitle = title;
    }
}
