/*
 * Inflates the indexing layout, keeps the banner fragment it declares, and asks that banner to
 * refresh each time the activity resumes.
 */
package br.uol.noticias.tablet;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import br.uol.noticias.R;
import br.uol.noticias.tablet.fragments.BannerFragment;

public class IndexingTabActivity extends FragmentActivity {
	BannerFragment bannerFragment;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.indexing_activity);

        bannerFragment = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.banner);
    }

	@Override
	protected void onResume() {
		super.onResume();

		// The lookup returns null if the layout holds no fragment with the banner id.
		if(bannerFragment != null) {
			bannerFragment.refresh();
		}
	}

}
