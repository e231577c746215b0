/*
 * FragmentActivity counterpart of TrackingActivity: Comscore and Omniture tracking starts on
 * resume and stops on pause, covering only the time the screen is in the foreground.
 */
package br.uol.noticias.activities;

import androidx.fragment.app.FragmentActivity;

import br.com.obnelia.tools.comscore.Comscore;
import br.com.obnelia.tools.omniture.UOLOmnitureManager;

public class TrackingFragmentActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Comscore.getInstance().onEnterForeground();
        UOLOmnitureManager.getInstance().startOmniture();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Comscore.getInstance().onExitForeground();
        UOLOmnitureManager.getInstance().stopOmniture();
    }
}
