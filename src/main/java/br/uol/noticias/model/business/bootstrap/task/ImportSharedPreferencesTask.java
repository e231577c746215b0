/*
 * Clears the menu's stored keys and carries the selected city forward from earlier stored data,
 * then completes the bootstrap step.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.uol.noticias.model.business.menu.MenuBO;
import br.uol.noticias.model.business.modules.city.CityBO;

public class ImportSharedPreferencesTask extends BootstrapTask {

    public ImportSharedPreferencesTask() {
        super(ImportSharedPreferencesTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        new MenuBO().clearKeys(UOLApplication.getInstance().getApplicationContext());

        CityBO cityBO = new CityBO();
        // Both imports run on the same CityBO, the previous-version import first and the
        // service-code import second.
        cityBO.importCityFromPreviousVersion();
        cityBO.importCityUfFromServiceCode();

        finishedWithSuccess();
    }
}
