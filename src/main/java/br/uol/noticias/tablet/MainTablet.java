/*
 * Shows the main_tablet layout. On pause it records the pause time through Restart, and on resume
 * it asks Restart whether the app must restart. Both calls are made in addition to those in
 * UolActivity's own handlers, which run through super.
 */
package br.uol.noticias.tablet;

import android.os.Bundle;

import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.utils.Restart;

public class MainTablet extends UolActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tablet);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
        Uol.log("pauseDate", "Pausing UOL activity");
        Restart.setPauseDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
        Uol.log("pauseDate", "Resuming main activity");
        Restart.checkRestartApp(this);
	}
}
