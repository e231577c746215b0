/*
 * Shows the config_activity layout on creation and gets all other lifecycle handling from
 * UolActivity.
 */
package br.uol.noticias.tablet;

import android.os.Bundle;

import br.uol.noticias.R;

public class ConfigActivity extends UolActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_activity);		
	}
}
