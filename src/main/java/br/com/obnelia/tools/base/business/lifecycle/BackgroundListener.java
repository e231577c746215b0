package br.com.obnelia.tools.base.business.lifecycle;

/**
 * Told by the application when the app goes to the background.
 */
public interface BackgroundListener {

    void appOnBackground();
}
