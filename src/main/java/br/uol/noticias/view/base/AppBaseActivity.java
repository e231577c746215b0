/*
 * Base for the app's activities that passes its superclass a configurator created by the shared
 * singleton.
 */
package br.uol.noticias.view.base;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.share.view.ShareableActivity;

public abstract class AppBaseActivity extends ShareableActivity {

    public AppBaseActivity() {
        super(UOLSingleton.getInstance().createConfiguratorInstance());
    }
}
