/*
 * Shows the indexing layout and refreshes the banner fragment declared in it every time the
 * activity resumes.
 */
package br.uol.noticias.smartphone;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import br.uol.noticias.R;
import br.uol.noticias.tablet.fragments.BannerFragment;

public class IndexingActivity extends FragmentActivity {

    BannerFragment bannerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indexing_activity);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        bannerFragment = (BannerFragment) fragmentManager.findFragmentById(R.id.banner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is looked up once in onCreate; when the layout has no fragment with that id,
        // the refresh is skipped.
        if(bannerFragment != null) {
            bannerFragment.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
