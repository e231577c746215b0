package br.com.obnelia.tools.nfvb.view;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;

/**
 * Base of the news library's list screens: they run with the app's configurator (its drawer,
 * toolbar and menu), like the library's other screens.
 */
public abstract class AbstractNFVBActivity extends AbstractUOLActivity {

    public AbstractNFVBActivity() {
        super(UOLSingleton.getInstance().createConfiguratorInstance());
    }
}
