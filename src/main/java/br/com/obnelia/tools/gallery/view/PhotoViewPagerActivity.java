/*
 * Full-screen pager screen: it applies its own theme, inflates the pager layout and wires the
 * pager fragment's item taps to toggle the toolbar. The action bar title is hidden on start.
 */
package br.com.obnelia.tools.gallery.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.gallery.R;

public class PhotoViewPagerActivity extends AbstractUOLActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defnindo o tema antes de "criar" a tool bar
		setTheme(R.style.PhotoViewActivityTheme);

		// The theme set just above takes effect here because the layout is inflated after it.
		setContentView(R.layout.photo_view_swipe_activity);

		// Setando o click do item atual
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final PhotoViewPagerFragment fragment = (PhotoViewPagerFragment) fragmentManager.findFragmentById(R.id.photo_view_swipe_fragment);
		// The listener is attached only when the layout holds this fragment id.
		if (fragment != null) {
			fragment.setOnItemClickListener(new OnItemClickListener());
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Para informações somente do fragment
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}

	public class OnItemClickListener implements PhotoItemView.OnItemClickListener {

		private OnItemClickListener() {
		}

		@Override
		public void onClick() {
			// Each tap flips the toolbar between shown and hidden.
			if (UtilsToolbar.isShowing(PhotoViewPagerActivity.this)) {
				UtilsToolbar.hide(PhotoViewPagerActivity.this);
			} else {
				UtilsToolbar.show(PhotoViewPagerActivity.this);
			}
		}
	}
}
