package br.com.obnelia.tools.webview.controller;

import android.view.ViewGroup;

/**
 * What the screen of a UOLWebView hears of it: scrolls and over-scrolls, touches, taps on links,
 * layout changes and the moment the page has its place.
 */
public interface UOLWebViewListener {

    /**
     * @return how much of the over-scroll the screen takes (moving its own views), in pixels.
     */
    int calculateYOverScroll(int deltaY);

    void onOverScroll(int deltaY, boolean touching);

    void onScrollChanged(int deltaY);

    void onLinkClicked(String url);

    void onLayoutParamsChanged(ViewGroup.LayoutParams params);

    void onWebViewLocationSet();

    void onWebViewTouch();
}
