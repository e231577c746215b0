/*
 * Tablet screen that places a news web view and a cinema pager side by side, using the same
 * news_online_activity layout as NewsOnlineActivity. Both fragments get the intent extras as
 * arguments and are placed in one transaction.
 */
package br.uol.noticias.tablet;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import br.uol.noticias.R;
import br.uol.noticias.tablet.fragments.CinemaPagerFragment;
import br.uol.noticias.tablet.fragments.NewsWebViewFragment;

public class NewsCinemaActivity extends UolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.news_online_activity);
        
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragments, so they are not rebuilt and keep their state.
        if(savedInstanceState == null){
            Bundle args = getIntent().getExtras();
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();

            NewsWebViewFragment web = new NewsWebViewFragment();
            web.setArguments(args);

            CinemaPagerFragment list = new CinemaPagerFragment();
            list.setArguments(args);
            // add the fragments
            t.replace(R.id.layoutLeft, web, NewsWebViewFragment.TAG_FRAG);
            t.replace(R.id.layoutRight, list, "cinemaPagerFrag");
            t.commit();
        }
	}

}
