/*
 * Activity base that starts Comscore and Omniture tracking on resume and stops both on pause, so
 * subclasses are tracked only while in the foreground.
 */
package br.uol.noticias.activities;

import android.app.Activity;

import br.com.obnelia.tools.comscore.Comscore;
import br.com.obnelia.tools.omniture.UOLOmnitureManager;

public class TrackingActivity extends Activity {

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
