package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.uol.noticias.model.business.location.LocationManager;

/**
 * Task para adicionar o procedimento de coleta de localização ao bootstrap.
 */
public class LocationTask extends BootstrapTask {

    /**
     * Construtor padrão.
     */
    public LocationTask() {
        super(LocationTask.class.getSimpleName(), true);
    }

    /**
     * Success is reported as soon as loadLocation returns, without checking whether a location was
     * obtained.
     */
    @Override
    public void execute(ExecutionChain chain, boolean isAsyncTask) {
        LocationManager.getInstance().loadLocation();
        finishedWithSuccess();
    }

}
