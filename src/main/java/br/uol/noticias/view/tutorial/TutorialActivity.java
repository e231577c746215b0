/*
 * Shows the tutorial screen: it inflates the tutorial layout, lets the window lay out beyond the
 * screen's limits on KitKat and later, and registers a ClosableAppStateListener with the
 * application monitor. Pressing back broadcasts the app-quit intent before the normal back
 * handling.
 */
package br.uol.noticias.view.tutorial;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;
import br.uol.noticias.R;
import br.uol.noticias.view.base.AppBaseActivity;
import br.uol.noticias.view.base.ClosableAppStateListener;

/**
 * Activity que disponibiliza a apresentacao do tutorial.
 */
public class TutorialActivity extends AppBaseActivity {

    /**
     * Intent key built from the class's simple name. TutorialFragment reads the serialized
     * TutorialBean stored under it in the hosting activity's intent.
     */
    public static final String TUTORIAL_DEF_EXTRA = TutorialActivity.class.getSimpleName() + ".EXTRA.TUTORIAL_DEF";

    @Override
    public void onBackPressed() {
        // The quit broadcast is sent before super.onBackPressed(), so it goes out while this
        // activity still exists.
        sendBroadcast(new Intent(BaseIntentConstants.INTENT_APP_QUIT));
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tutorial_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        UOLApplication.getInstance().getMonitor().addListener(new ClosableAppStateListener(this));
    }
}
