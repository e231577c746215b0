package br.com.obnelia.tools.webview.model.bean;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

import java.io.Serializable;

/**
 * What the browser opens: the address, the toolbar title, the title and address it shares, the ads
 * tag of its banner (and whether the page hides ads), whether it is an AMP page, its screen track, the
 * schema of its content and an extra toolbar item.
 */
public class BrowserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mMobileUrl;
    private String mTitle;
    private String mShareUrl;
    private String mShareTitle;
    private String mAdsTag;
    private boolean mHideAds;
    private boolean mAmp;
    private String mSchema;
    private MetricsSendTrackBaseBean mMetricsTrack;
    private WebviewMenuItemBean mMenuItem;

    public String getMobileUrl() {
        return mMobileUrl;
    }

    public void setMobileUrl(final String mobileUrl) {
        mMobileUrl = mobileUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(final String title) {
        mTitle = title;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(final String shareUrl) {
        mShareUrl = shareUrl;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(final String shareTitle) {
        mShareTitle = shareTitle;
    }

    public String getAdsTag() {
        return mAdsTag;
    }

    public void setAdsTag(final String adsTag) {
        mAdsTag = adsTag;
    }

    public boolean isHideAds() {
        return mHideAds;
    }

    public void setHideAds(final boolean hideAds) {
        mHideAds = hideAds;
    }

    /**
     * The same flag as isAmp, for callers that read it as the property "amp".
     */
    public boolean getAmp() {
        return mAmp;
    }

    public boolean isAmp() {
        return mAmp;
    }

    public void setAmp(final boolean amp) {
        mAmp = amp;
    }

    public String getSchema() {
        return mSchema;
    }

    public void setSchema(final String schema) {
        mSchema = schema;
    }

    public MetricsSendTrackBaseBean getMetricsTrack() {
        return mMetricsTrack;
    }

    public void setMetricsTrack(final MetricsSendTrackBaseBean metricsTrack) {
        mMetricsTrack = metricsTrack;
    }

    /**
     * The screen track, as the browser reads it.
     */
    public MetricsSendTrackBaseBean getTrack() {
        return mMetricsTrack;
    }

    public WebviewMenuItemBean getMenuItem() {
        return mMenuItem;
    }

    public void setMenuItem(final WebviewMenuItemBean menuItem) {
        mMenuItem = menuItem;
    }
}
