package br.com.obnelia.tools.nfvb.view.browser;

import br.com.obnelia.tools.webview.model.bean.BrowserBean;

/**
 * A blog post for the browser, with its blogger: name, icon and feed.
 */
public class BlogBrowserBean extends BrowserBean {

    private static final long serialVersionUID = 1L;

    private String mBloggerName;
    private String mIconUrl;
    private String mFeedUrl;

    public String getBloggerName() {
        return mBloggerName;
    }

    public void setBloggerName(final String bloggerName) {
        mBloggerName = bloggerName;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(final String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getFeedUrl() {
        return mFeedUrl;
    }

    public void setFeedUrl(final String feedUrl) {
        mFeedUrl = feedUrl;
    }
}
