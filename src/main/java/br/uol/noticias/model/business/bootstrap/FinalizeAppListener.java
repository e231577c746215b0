/*
 * Background-lifecycle listener whose callback does nothing when the app moves to the background.
 */
package br.uol.noticias.model.business.bootstrap;

import br.com.obnelia.tools.base.business.lifecycle.BackgroundListener;

public class FinalizeAppListener implements BackgroundListener {

	public static final String LOG_TAG = "FinalizeAppListener";
	
	@Override
	public void appOnBackground() {
	}
}
