package br.com.obnelia.tools.featuredapps.model.bean;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * An app the app recommends:
 *
 * { "name": "...", "package": "...", "store-url": "market://details?id=...", "thumb-url": "..." }
 *
 * It opens by its package when installed, else by its store address.
 */
public class FeaturedAppBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mName;
    private String mPackageName;
    private String mStoreUrl;
    private String mThumbUrl;

    public String getName() {
        return mName;
    }

    @JsonSetter("name")
    public void setName(final String name) {
        mName = name;
    }

    public String getPackageName() {
        return mPackageName;
    }

    @JsonSetter("package")
    public void setPackageName(final String packageName) {
        mPackageName = packageName;
    }

    public String getStoreUrl() {
        return mStoreUrl;
    }

    @JsonSetter("store-url")
    public void setStoreUrl(final String storeUrl) {
        mStoreUrl = storeUrl;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    @JsonSetter("thumb-url")
    public void setThumbUrl(final String thumbUrl) {
        mThumbUrl = thumbUrl;
    }
}
