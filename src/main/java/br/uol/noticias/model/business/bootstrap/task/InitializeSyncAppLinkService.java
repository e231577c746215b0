/*
 * Bootstrap step, named after its own class, that calls UOLSyncApplinkConnection.connect and then
 * reports success at once, ignoring both the execution chain and the timeout flag.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.uol.noticias.controller.syncapplink.UOLSyncApplinkConnection;

public class InitializeSyncAppLinkService extends BootstrapTask {

  public InitializeSyncAppLinkService() {
    super(InitializeSyncAppLinkService.class.getSimpleName(), true);
  }

  @Override
  public void execute(ExecutionChain executionChain, boolean timeoutReached) {

    UOLSyncApplinkConnection.connect();
    finishedWithSuccess();
  }
}
