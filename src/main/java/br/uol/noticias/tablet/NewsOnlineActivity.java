/*
 * Tablet news screen with a web view fragment on the left and a news list on the right, both built
 * from the intent extras. onCreate sets the layout and then calls init, which subclasses override
 * to choose a different first setup.
 */
package br.uol.noticias.tablet;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import br.uol.noticias.R;
import br.uol.noticias.tablet.fragments.NewsListFragment;
import br.uol.noticias.tablet.fragments.NewsWebViewFragment;

public class NewsOnlineActivity extends UolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_online_activity);
		init(savedInstanceState);
	}

	/**
	 * Skipped after recreation because the fragment manager restores the fragments itself.
	 */
	protected void init(Bundle savedInstanceState) {
		if (savedInstanceState == null){
			Bundle args = getIntent().getExtras();
			addFragments(args);
		}		
	}

	public void addFragments(Bundle args) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();

		NewsWebViewFragment web = new NewsWebViewFragment();
		web.setArguments(args);

		NewsListFragment list = new NewsListFragment();
		list.setArguments(args);
		// add the fragments
		t.replace(R.id.layoutLeft, web, NewsWebViewFragment.TAG_FRAG);
		t.replace(R.id.layoutRight, list, NewsListFragment.TAG_FRAG);
		t.commit();
	}


}
