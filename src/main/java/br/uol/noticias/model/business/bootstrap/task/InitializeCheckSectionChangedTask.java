/*
 * Compares a cached list of sections with the current NFVB config. When any cached section is
 * missing from that config, it sets the chain bundle's skip-home flag to false. With no NFVB
 * config loaded, nothing is compared, and the step reports success in every case.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;

import java.util.List;

public class InitializeCheckSectionChangedTask extends BootstrapTask {

    //region -- Constants
    public static final String LOG_TAG = "InitializeCheckSectionChangedTask";
    //endregion

    //region -- Fields
    public List<SectionConfigBean> mCachedSections;
    //endregion

    public InitializeCheckSectionChangedTask(List<SectionConfigBean> cachedSections) {
        super(InitializeCheckSectionChangedTask.class.getSimpleName(), true);
        mCachedSections = cachedSections;
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        if (NFVBSingleton.getInstance().getNFVBConfigBean() != null) {
            // mCachedSections must be non-null whenever a config is present. The first missing id
            // ends the loop: with cached ids a, b and c and b absent, b clears the flag and c is
            // never checked.
            for (SectionConfigBean sectionConfigBean : mCachedSections) {
                if (NFVBSingleton.getInstance().getNFVBConfigBean()
                        .getSection(sectionConfigBean.getId()) == null) {
                    chain.getBundle()
                            .putBoolean("SkipHomeActivityOpening", false);
                    sectionConfigBean.getId();
                    break;
                }
            }
        }

        finishedWithSuccess();
    }
}
