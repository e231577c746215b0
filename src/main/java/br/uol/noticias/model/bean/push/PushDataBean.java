/*
 * Extends PushData with the fields read from a push payload. Several keys come in v1, v2 and v3
 * forms, and getUrl and getShareUrl return the newest form that is not blank. Most JSON names sit
 * on the setters, while the three AMP and web-mobile URLs are named on their getters. The three
 * titles have separate getters and no method that picks one, so each caller chooses which title to
 * use.
 */
package br.uol.noticias.model.bean.push;

import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.push.model.bean.PushData;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import org.apache.commons.lang3.StringUtils;

public class PushDataBean extends PushData {

    /**
     * Set from "v2-category" through setCategory.
     */
    public NFVBItemBaseBean.CategoryEnum mCategory;

    public String mAppAmpUrl;
    public String mMobileAmpUrl;

    public String mHeader;
    public boolean mExternal;

    /**
     * Raw number from "v2-reference-date", stored exactly as received.
     */
    public long mReferenceDate;

    public String mSection;

    public String mThumb;
    public String mType;

    public String mV1PushTitle;
    public String mV2PushTitle;
    public String mV3PushTitle;

    public String mOfflineUrl;

    public String mV1ShareUrl;
    public String mV2ShareUrl;

    public String mV1Url;
    public String mV2Url;
    public String mV3Url;

    public String mWebMobileUrl;

    @JsonGetter("app-amp-url")
    public String getAppAmpUrl() {
        return mAppAmpUrl;
    }

    public NFVBItemBaseBean.CategoryEnum getCategory() {
        return mCategory;
    }

    public String getHeader() {
        return mHeader;
    }

    @JsonGetter("mobile-amp-url")
    public String getMobileAmpUrl() {
        return mMobileAmpUrl;
    }

    public String getOfflineUrl() {
        return mOfflineUrl;
    }

    public long getReferenceDate() {
        return mReferenceDate;
    }

    public String getSection() {
        return mSection;
    }

    /**
     * Starts from the v1 value and switches to v2 only when v2 has some non-whitespace text. For
     * example, v1 "a" and v2 "  " give "a", while v2 "b" gives "b". When both are blank the v1
     * value is returned, even if it is null.
     */
    public String getShareUrl() {
        String shareUrl = mV1ShareUrl;
        if (StringUtils.isNotBlank(mV2ShareUrl)) {
            shareUrl = mV2ShareUrl;
        }

        return shareUrl;
    }

    public String getThumb() {
        return mThumb;
    }

    public String getType() {
        return mType;
    }

    /**
     * Same rule as getShareUrl, but over three levels, so v3 wins over v2 and v2 wins over v1. For
     * example, v1 "x", v2 null and v3 "z" give "z", and the same v1 and v2 with v3 " " give "x".
     */
    public String getUrl() {
        String url = mV1Url;
        if (StringUtils.isNotBlank(mV2Url)) {
            url = mV2Url;
        }

        if (StringUtils.isNotBlank(mV3Url)) {
            url = mV3Url;
        }

        return url;
    }

    public String getV1PushTitle() {
        return mV1PushTitle;
    }

    public String getV2PushTitle() {
        return mV2PushTitle;
    }

    public String getV3PushTitle() {
        return mV3PushTitle;
    }

    @JsonGetter("web-mobile-url")
    public String getWebMobileUrl() {
        return mWebMobileUrl;
    }

    public boolean isExternal() {
        return mExternal;
    }

    /**
     * Has no JSON name of its own; the "app-amp-url" name is declared on the getter.
     */
    public void setAppAmpUrl(final String value) {
        mAppAmpUrl = value;
    }

    @JsonSetter("v2-category")
    public void setCategory(final NFVBItemBaseBean.CategoryEnum value) {
        mCategory = value;
    }

    @JsonSetter("v2-external")
    public void setExternal(final boolean value) {
        mExternal = value;
    }

    @JsonSetter("v2-header")
    public void setHeader(final String value) {
        mHeader = value;
    }

    public void setMobileAmpUrl(final String value) {
        mMobileAmpUrl = value;
    }

    @JsonSetter("v2-offline-read-url")
    public void setOfflineUrl(final String value) {
        mOfflineUrl = value;
    }

    @JsonSetter("v2-reference-date")
    public void setReferenceDate(final long value) {
        mReferenceDate = value;
    }

    @JsonSetter("v2-section")
    public void setSection(final String value) {
        mSection = value;
    }

    @JsonSetter("v3-thumb")
    public void setThumb(final String value) {
        mThumb = value;
    }

    @JsonSetter("v2-type")
    public void setType(final String value) {
        mType = value;
    }

    @JsonSetter("titulo-push")
    public void setV1PushTitle(final String value) {
        mV1PushTitle = value;
    }

    /**
     * Sets the v1 share URL. getShareUrl uses it only as the fallback when the "v2-share-url"
     * value is blank.
     */
    @JsonSetter("share-url")
    public void setV1ShareUrl(final String value) {
        mV1ShareUrl = value;
    }

    /**
     * Sets the v1 URL, which getUrl uses only when both the "v2-webview-url" and "v3-webview-url"
     * values are blank.
     */
    @JsonSetter("url")
    public void setV1Url(final String value) {
        mV1Url = value;
    }

    @JsonSetter("v2-title")
    public void setV2PushTitle(final String value) {
        mV2PushTitle = value;
    }

    @JsonSetter("v2-share-url")
    public void setV2ShareUrl(final String value) {
        mV2ShareUrl = value;
    }

    @JsonSetter("v2-webview-url")
    public void setV2Url(final String value) {
        mV2Url = value;
    }

    @JsonSetter("v3-title")
    public void setV3PushTitle(final String value) {
        mV3PushTitle = value;
    }

    @JsonSetter("v3-webview-url")
    public void setV3Url(final String value) {
        mV3Url = value;
    }

    public void setWebMobileUrl(final String value) {
        mWebMobileUrl = value;
    }

}
