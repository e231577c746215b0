package br.com.obnelia.tools.nfvb.view.browser;

import android.app.Activity;

import br.com.obnelia.tools.webview.model.business.BrowserManager;

/**
 * Opens a blog post in the app's browser.
 */
public final class BlogBrowserStarter {

    private BlogBrowserStarter() {
    }

    public static void openBrowser(final BlogBrowserBean bean, final Activity activity, final Class<?> parentClass) {
        BrowserManager.getInstance().openBrowser(bean, activity, parentClass);
    }
}
