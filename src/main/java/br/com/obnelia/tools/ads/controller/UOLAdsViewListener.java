package br.com.obnelia.tools.ads.controller;

/**
 * Ciclo de vida de uma propaganda exibida no container.
 */
public interface UOLAdsViewListener {

    void destroy();

    void pause();

    void resume();

    /**
     * Faz uma nova requisição da propaganda.
     */
    void update();
}
