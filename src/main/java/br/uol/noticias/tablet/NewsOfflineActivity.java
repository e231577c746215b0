/*
 * Starts the news screen in offline mode: it overrides the parent's init to put an offline
 * fragment in layoutNewsOffline. It switches between the offline and online containers by showing
 * one and hiding the other.
 */
package br.uol.noticias.tablet;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import br.uol.noticias.R;
import br.uol.noticias.tablet.fragments.NewsOfflineFragment;

public class NewsOfflineActivity extends NewsOnlineActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			showLayoutOffline(false);
			showFragOffline(false);
		}
	}

	/**
	 * With isEmpty true, a new offline fragment replaces the current one and its read-later image
	 * is shown before the containers are switched.
	 */
	public void showLayoutOffline(boolean isEmpty) {
		if (isEmpty) {
			showFragOffline(isEmpty);
		}

		showView(R.id.layoutNewsOffline);        
		goneView(R.id.layoutNewsOnline);
	}
	
	public void showLayoutOnline() {
		showView(R.id.layoutNewsOnline);
		goneView(R.id.layoutNewsOffline);
	}

	protected void showFragOffline(boolean isEmpty) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		
		NewsOfflineFragment off = new NewsOfflineFragment();
		t.replace(R.id.layoutNewsOffline, off);
		t.commit();

		if (isEmpty) {
			off.showView(R.id.imgReadLater);
		}
	}

}
