package br.uol.noticias.view.about;

import android.os.Bundle;

import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.uol.noticias.R;
import br.uol.noticias.view.base.AppBaseActivity;

/**
 * The about screen: hosts {@link AboutFragment} under the toolbar, with the drawer.
 */
public class AboutActivity extends AppBaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
    }

    @Override
    public void onResumeUOL(final boolean viewCreated) {
        UtilsToolbar.setTitle(this, getString(R.string.about_activity_title));
    }
}
