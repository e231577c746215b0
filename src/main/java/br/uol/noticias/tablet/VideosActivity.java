/*
 * Tablet video screen holding a player fragment, a video list and a page-control strip, with its
 * panes sized for the current orientation. onCreate inflates the layout and adds the three
 * fragments only on first creation. layout runs on every resume and configuration change: it
 * restyles the header and switches between a side-by-side landscape arrangement and a stacked
 * portrait one.
 */
package br.uol.noticias.tablet;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.veltaren.utils.DimenUtils;
import br.veltaren.utils.ImageUtils;
import br.veltaren.utils.OrientationUtils;
import br.uol.noticias.R;
import br.uol.noticias.tablet.fragments.VideoFragment;
import br.uol.noticias.tablet.fragments.VideosListFragment;
import br.uol.noticias.tablet.fragments.VideosListPageControlFragment;

public class VideosActivity extends UolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.videos_activity);

		// On recreation the fragment manager restores the fragments itself; replacing them again
		// would discard the restored instances and their state.
		if (savedInstanceState == null) {
			addFragments();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		layout();
	}

	protected void layout() {
		LinearLayout layoutParent = (LinearLayout) findViewById(R.id.layoutParent);
		LinearLayout layoutL = (LinearLayout) findViewById(R.id.layoutLeft);
		LinearLayout layoutR = (LinearLayout) findViewById(R.id.layoutRight);
		LinearLayout layoutB = (LinearLayout) findViewById(R.id.layoutBottom);
		LinearLayout layoutTop = (LinearLayout) findViewById(R.id.layoutTop);

		FrameLayout layoutHeader = (FrameLayout) findViewById(R.id.layoutHeader);
		// Header height comes from a dimension resource, so it follows the screen density; the
		// header drawable is reapplied on each call.
		layoutHeader.getLayoutParams().height = (int) DimenUtils.getDimen(this, R.dimen.header_height);
		Drawable drawable = ImageUtils.getDrawable(this, R.drawable.header);
		layoutHeader.setBackgroundDrawable(drawable);
		layoutHeader.invalidate();
		
		// LayoutParams sizes are raw pixels. In landscape the left pane is fixed at 887 by 616
		// next to the visible right list. In portrait it spans the full width at 756 high, and the
		// bottom strip replaces the right list.
		final int layoutLeftOriginalWidth = 887;
		// Only the parent is null-checked; the pane views are expected whenever it exists.
		if (layoutParent != null) {
			if (OrientationUtils.isLandscape(this)) {
				layoutParent.setOrientation(LinearLayout.HORIZONTAL);

				// Deixa o layout 887 * 616
				layoutL.getLayoutParams().width = layoutLeftOriginalWidth;
				layoutL.getLayoutParams().height = 616;

				layoutR.setVisibility(View.VISIBLE);
				layoutB.setVisibility(View.GONE);
			} else {
				layoutParent.setOrientation(LinearLayout.VERTICAL);

				// Deixa o layout com largura total e altura 756
				layoutL.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
				layoutL.getLayoutParams().height = 756;

				layoutR.setVisibility(View.GONE);
				layoutB.setVisibility(View.VISIBLE);
			}
			layoutParent.invalidate();
			layoutTop.invalidate();
			layoutL.invalidate();
			layoutR.invalidate();
			layoutB.invalidate();
		}
	}

	protected void addFragments() {
		Bundle args = getIntent().getExtras();

		VideoFragment vFrag = new VideoFragment();
		vFrag.setArguments(args);

		VideosListFragment listFrag = new VideosListFragment();
		listFrag.setArguments(args);

		VideosListPageControlFragment pageControlFrag = new VideosListPageControlFragment();
		pageControlFrag.setArguments(args);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// All three fragments get the same intent extras and are tagged so they can be looked up
		// later by tag.
		t.replace(R.id.layoutLeft, vFrag, VideoFragment.TAG_FRAG);
		t.replace(R.id.layoutRight, listFrag, VideosListFragment.TAG_FRAG);
		t.replace(R.id.layoutBottom, pageControlFrag, VideosListPageControlFragment.TAG_FRAG);
		t.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls this instead of recreating the activity only for changes the activity
		// declares it handles, so pane sizes must be recomputed here.
		layout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
