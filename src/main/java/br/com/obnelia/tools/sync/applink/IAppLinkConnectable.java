/*
 * Contract for components that start and end the SYNC proxy service.
 */
package br.com.obnelia.tools.sync.applink;

public interface IAppLinkConnectable {


    public void startSyncProxyService();
    public void endSyncProxyService();


}
