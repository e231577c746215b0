package br.uol.noticias.model.business.push;

import br.com.obnelia.tools.torromex.TorromexManager;
import br.com.obnelia.tools.push.controller.service.UOLFirebaseInstanceIdService;

public class UOLNoticiasFirebaseInstanceIdService extends UOLFirebaseInstanceIdService {

  @Override
  public void onTokenRefresh() {
    // The superclass handling runs first, then Torromex registration repeats on every refresh.
    super.onTokenRefresh();

    TorromexManager.register(this.getApplicationContext());
  }

}
