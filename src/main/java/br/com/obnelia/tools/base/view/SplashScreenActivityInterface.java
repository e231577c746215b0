package br.com.obnelia.tools.base.view;

/**
 * Marca a activity de splash. {@link AbstractUOLActivity} calls onResumeUOL on such an activity
 * even while the app is in the background, and the back key never navigates back from it.
 */
public interface SplashScreenActivityInterface {
}
