package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.controller.AbstractAsyncTask;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;

/**
 * Task para migrar as etiquetas de push para o core.
 */
public class MigratePushTagsTask extends BootstrapTask {

    /*
     * Construtor.
     */
    public MigratePushTagsTask() {
        super(MigratePushTagsTask.class.getSimpleName(), true);
    }

    /**
     * execute returns without finishing the task. Completion comes from onPostExecute after
     * migratePushTags has run in doInBackground.
     */
    @Override
    public void execute(ExecutionChain chain, boolean isAsyncTask) {
        new MigratePushData().executeAsyncTask();
    }

    /**
     * Inner class para migrar a lista de etiquetas de push para o core.
     */
    public class MigratePushData extends AbstractAsyncTask<Void, Void, Void> {

        private MigratePushData() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            UOLNoticiasNotificationBO pushBo = new UOLNoticiasNotificationBO();
            pushBo.migratePushTags();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            finishedWithSuccess();
        }
    }

}
