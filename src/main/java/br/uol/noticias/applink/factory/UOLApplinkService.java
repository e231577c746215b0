/*
 * Supplies this app's registration settings to the library's AppLinkService: the app ID, display
 * name, spoken name from resources, the media-app flag, and a new HomeScreenStep as the home step.
 */
package br.uol.noticias.applink.factory;

import android.util.Log;

import br.com.obnelia.tools.sync.applink.AppLinkService;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.applink.step.HomeScreenStep;

public class UOLApplinkService extends AppLinkService {

    @Override
    protected void init() {
        Log.d(TAG, "init UOLApplinkService");
        mAppId = "YOUR_APP_ID";
        mAppName = "UOL";
        mAppNameSpeak = UolApplication.getInstance().getString(R.string.applink_app_name_speak);
        mIsMediaApp = true;
        mHomeStep = new HomeScreenStep();
    }

}
