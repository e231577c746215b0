/*
 * Holds how an overlay should present itself: an action bar mode and whether to hide the tab bar
 * and ads, all fixed at construction, plus a title that can be set later.
 */
package br.uol.noticias.smartphone.fragments;

public class OverlayConfig {

    private final ActionBarFragment.Mode actionBarMode;
    private final boolean hideTabBar;
    private final boolean hideAds;

    /**
     * The only mutable field; it stays null until setTitle is called.
     */
    private String title;

    public OverlayConfig(ActionBarFragment.Mode actionBarMode, boolean hideTabBar, boolean hideAds) {
        this.actionBarMode = actionBarMode;
        this.hideTabBar = hideTabBar;
        this.hideAds = hideAds;
    }

    public ActionBarFragment.Mode getActionBarMode() {
        return actionBarMode;
    }

    public boolean isHideTabBar() {
        return hideTabBar;
    }

    public boolean isHideAds() {
        return hideAds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
