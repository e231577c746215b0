package br.veltaren.utils;

import android.webkit.WebView;

/**
 * Loading pages into web views.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Shows the page's HTML in the web view, in the charset.
     */
    public static void loadHtml(WebView webView, String html, String charset) {
        webView.loadDataWithBaseURL(null, html, "text/html", charset, null);
    }
}
