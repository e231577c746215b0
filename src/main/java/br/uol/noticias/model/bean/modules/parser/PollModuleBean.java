/*
 * Poll module whose display fields and external flag map to hyphenated or plain JSON keys through
 * annotated accessors. A removed flag is kept outside that annotated mapping.
 */
package br.uol.noticias.model.bean.modules.parser;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

public class PollModuleBean extends ModuleBean {

    public String mButtonText;

    public boolean mExternal;

    /**
     * Hides ModuleBean's Long mId. This string holds the poll id from the JSON key "id", while the
     * inherited getId still returns the generated numeric id.
     */
    public String mId;

    public boolean mRemoved;

    public String mText;

    public String mThumb;

    public String mTitle;

    public String mWebviewUrl;

    @JsonGetter("button-text")
    public String getButtonText() {
        return mButtonText;
    }

    /**
     * A getId returning String would clash with the inherited long getId, so this accessor carries
     * the poll id under another name.
     */
    @JsonGetter("id")
    public String getPollId() {
        return mId;
    }

    @JsonGetter("text")
    public String getText() {
        return mText;
    }

    @JsonGetter("thumb")
    public String getThumb() {
        return mThumb;
    }

    @JsonGetter("title")
    public String getTitle() {
        return mTitle;
    }

    @JsonGetter("webview-url")
    public String getWebviewUrl() {
        return mWebviewUrl;
    }

    @JsonGetter("external")
    public boolean isExternal() {
        return mExternal;
    }

    /**
     * Not annotated, so any JSON mapping follows Jackson's default naming as "removed".
     */
    public boolean isRemoved() {
        return mRemoved;
    }

    @JsonSetter("button-text")
    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
    }

    @JsonSetter("external")
    public void setExternal(boolean external) {
        mExternal = external;
    }

    @JsonSetter("id")
    public void setPollId(String id) {
        mId = id;
    }

    public void setRemoved(final boolean removed) {
        mRemoved = removed;
    }

    @JsonSetter("text")
    public void setText(String text) {
        mText = text;
    }

    @JsonSetter("thumb")
    public void setThumb(String thumb) {
        mThumb = thumb;
    }

    @JsonSetter("title")
    public void setTitle(String title) {
        mTitle = title;
    }

    @JsonSetter("webview-url")
    public void setWebviewUrl(String webviewUrl) {
        mWebviewUrl = webviewUrl;
    }
}
