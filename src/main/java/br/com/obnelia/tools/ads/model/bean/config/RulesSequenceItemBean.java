package br.com.obnelia.tools.ads.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.List;

/**
 * Regra da propaganda de uma tag:
 *
 * {
 *   "tag": "inicio-sticky",
 *   "ad-unit": "/1234/app/inicio-sticky",
 *   "background-color": [255, 255, 255, 1],
 *   "smart-banner": true,
 *   "crops": [{"x": 300, "y": 250}],
 *   "multisized-include-sdk-sizes": false
 * }
 *
 * background-color: R, G e B de 0 a 255 e o alfa de 0 a 1.
 */
public class RulesSequenceItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mTag;
    private String mAdUnit;
    private List<Float> mBackgroundColor;
    private Boolean mSmartBannerEnabled;
    private List<SizeBean> mCrops;
    private boolean mMultisizedIncludeSdkSizes;

    public String getTag() {
        return mTag;
    }

    @JsonSetter("tag")
    public void setTag(final String tag) {
        mTag = tag;
    }

    public String getAdUnit() {
        return mAdUnit;
    }

    @JsonSetter("ad-unit")
    public void setAdUnit(final String adUnit) {
        mAdUnit = adUnit;
    }

    public List<Float> getBackgroundColor() {
        return mBackgroundColor;
    }

    @JsonSetter("background-color")
    public void setBackgroundColor(final List<Float> backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public Boolean isSmartBannerEnabled() {
        return mSmartBannerEnabled;
    }

    @JsonSetter("smart-banner")
    public void setSmartBannerEnabled(final Boolean smartBannerEnabled) {
        mSmartBannerEnabled = smartBannerEnabled;
    }

    public List<SizeBean> getCrops() {
        return mCrops;
    }

    @JsonSetter("crops")
    public void setCrops(final List<SizeBean> crops) {
        mCrops = crops;
    }

    public boolean shouldMultisizedIncludeSdkSizes() {
        return mMultisizedIncludeSdkSizes;
    }

    @JsonSetter("multisized-include-sdk-sizes")
    public void setMultisizedIncludeSdkSizes(final boolean multisizedIncludeSdkSizes) {
        mMultisizedIncludeSdkSizes = multisizedIncludeSdkSizes;
    }
}
