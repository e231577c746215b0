package br.com.obnelia.tools.share.view;

import br.com.obnelia.tools.base.controller.ApplicationConfigurator;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.config.model.bean.UOLDictionary;
import br.com.obnelia.tools.share.model.business.ShareManager;

/**
 * Activity that can share items through the apps of the device.
 */
public abstract class ShareableActivity extends AbstractUOLActivity {

    public ShareableActivity() {
        super();
    }

    public ShareableActivity(final ApplicationConfigurator applicationConfigurator) {
        super(applicationConfigurator);
    }

    /**
     * Shares the item's data (message.title, message.url...) in the format of the config.
     */
    public void share(final UOLDictionary itemData) {
        ShareManager.getInstance().share(this, itemData);
    }
}
