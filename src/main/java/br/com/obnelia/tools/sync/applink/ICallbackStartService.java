/*
 * Single callback for sending the intent that starts a service.
 */
package br.com.obnelia.tools.sync.applink;

public interface ICallbackStartService {


    public void sendIntentService();


}
