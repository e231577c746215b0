package br.com.obnelia.tools.sync.applink.controller;

/**
 * Interface responsável por receber os eventos de abertura e fechamento da Lockscreen.
 *
 */
public interface ISyncAppLinkLockScreenListener {

    /**
     * LockScreenManager calls these only on state changes, so calls alternate.
     */
    public void showLockScreen();

    public void closeLockScreen();
}
