/*
 * Holds a channel's id and title, both read from JSON, together with a SectionConfigBean that is
 * attached in code. The section is left out of JSON output, and setSection has no JSON name.
 */
package br.uol.noticias.model.bean.section.channel;

import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

public class ChannelBean {

    public String mId;
    public String mTitle;

    public SectionConfigBean mSection;

    @JsonGetter("id")
    public String getId() {
        return mId;
    }

    @JsonIgnore
    public SectionConfigBean getSection() {
        return mSection;
    }

    @JsonGetter("title")
    public String getTitle() {
        return mTitle;
    }

    @JsonSetter("id")
    public void setId(final String value) {
        mId = value;
    }

    public void setSection(final SectionConfigBean value) {
        mSection = value;
    }

    @JsonSetter("title")
    public void setTitle(final String value) {
        mTitle = value;
    }

}
