/*
 * Hosts the city selection layout and sets up the toolbar on resume by turning off the drawer
 * indicator, clearing the navigation icon and setting the screen title. When a result for request
 * code 777 arrives and location permission is now held, it asks the location manager to load the
 * location.
 */
package br.uol.noticias.view.city;

import android.content.Intent;
import android.os.Bundle;

import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.uol.noticias.R;
import br.uol.noticias.model.business.location.LocationManager;
import br.uol.noticias.view.base.AppBaseActivity;

public class CitySelectionActivity extends AppBaseActivity {

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 777) && LocationManager.getInstance().hasLocationPermission()) {
            LocationManager.getInstance().loadLocation();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_selection_activity);
    }

    @Override
    public void onResumeUOL(final boolean viewCreated) {
        // The drawer toggle may be absent, so it is checked before its indicator is turned off.
        if (getDrawerToggle() != null) {
            getDrawerToggle().setDrawerIndicatorEnabled(false);
        }
        UtilsToolbar.setNavigationIcon(this, null);
        UtilsToolbar.setTitle(this, getString(R.string.city_selection_activity_title));
    }
}
