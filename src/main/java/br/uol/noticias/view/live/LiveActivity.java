/*
 * Hosts the live screen layout and, each time the screen resumes, turns off the drawer indicator,
 * clears the toolbar navigation icon and sets the toolbar title from a string resource.
 */
package br.uol.noticias.view.live;

import android.os.Bundle;

import androidx.annotation.Nullable;

import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.uol.noticias.R;

public class LiveActivity extends AbstractUOLActivity {
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.live_activity);
    }

    @Override
    public void onResumeUOL(final boolean firstTime) {

        // The drawer toggle can be absent, so the indicator is turned off only when a toggle
        // exists.
        if (this.getDrawerToggle() != null) {
            this.getDrawerToggle().setDrawerIndicatorEnabled(false);
        }

        UtilsToolbar.setNavigationIcon(this, null);
        UtilsToolbar.setTitle(this, this.getResources().getString(R.string.live_activity_title));
    }
}
