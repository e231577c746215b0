package br.com.obnelia.tools.share.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Templates of a shared message: its title (the subject) and its content. Placeholders are filled
 * from a UOLDictionary.
 */
public class FormatContentConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mTitle;
    private String mContent;

    public String getTitle() {
        return mTitle;
    }

    @JsonSetter("title")
    public void setTitle(final String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    @JsonSetter("content")
    public void setContent(final String content) {
        mContent = content;
    }
}
