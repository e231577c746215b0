/*
 * Serializable holder for a page's title, mobile URL, share URL and editorial. It is passed in an
 * Intent extra to open the browser, and the browser code reads only the mobile URL.
 */
package br.uol.noticias.webview.external;

import java.io.Serializable;

public class BrowserBean implements Serializable {
    /**
     * Fixed version id for Java serialization of the Intent extra.
     */
    private static final long serialVersionUID = 1L;

    private String mTitle, mMobileUrl, mShareUrl, mEditorial;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMobileUrl() {
        return mMobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        mMobileUrl = mobileUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    public String getEditorial() {
        return mEditorial;
    }

    public void setEditorial(final String editorial) {
        mEditorial = editorial;
    }
}
