package br.com.obnelia.tools.sync.applink.controller;

/**
 * Interface de contrato para inicializar Syncd Service.
 *
 */
public interface ISyncCallbackStartService {

    /**
     * Metodo utilizado para iniciar syncd service.
     */
    public void sendIntentService();
}
