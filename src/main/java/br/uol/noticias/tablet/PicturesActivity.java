/*
 * Tablet photo gallery screen built from three fragments, all given the intent extras: a main
 * pictures view, a thumbnail strip and an album list popover. Click listeners toggle the album
 * popover, reveal the thumbnails, and close popovers on taps on the root. On a configuration
 * change the layout is set again, the listeners are bound again, and every fragment is detached
 * and reattached to rebuild its views.
 */
package br.uol.noticias.tablet;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import br.veltaren.utils.DimenUtils;
import br.uol.noticias.R;
import br.uol.noticias.tablet.fragments.FragAnimUtil;
import br.uol.noticias.tablet.fragments.PicturesAlbumListFragment;
import br.uol.noticias.tablet.fragments.PicturesFragment;
import br.uol.noticias.tablet.fragments.PicturesGalleryThumbsFragment;

@TargetApi(11)
public class PicturesActivity extends UolActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictures_activity);

		// Fragments are created only on a fresh start; after recreation the fragment manager
		// restores them under the same tags.
		if(savedInstanceState == null){
			Bundle args = getIntent().getExtras();
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();

			PicturesFragment vFrag = new PicturesFragment();
			vFrag.setArguments(args);

			PicturesGalleryThumbsFragment vTFrag = new PicturesGalleryThumbsFragment();
			vTFrag.setArguments(args);

			PicturesAlbumListFragment vLFrag = new PicturesAlbumListFragment();
			vLFrag.setArguments(args);
			
			t.replace(R.id.layoutPicturesFragment, vFrag, "PicturesFragment");
			t.replace(R.id.layoutPictureGalleryThumbsFragment, vTFrag, "PicturesGalleryThumbsFrag");
			t.replace(R.id.layoutPicturesAlbumListFragment, vLFrag, PicturesAlbumListFragment.TAG_FRAG);
			t.commit();
		}

		// btnThumb is null-checked, but btnThumbUltimos and rootLayout are used directly, so the
		// layout must contain them.
		View btnThumb = findViewById(R.id.btnThumb);
		if (btnThumb != null) {
			btnThumb.setOnClickListener(onClickThumb());
		}
		
		findViewById(R.id.btnThumbUltimos).setOnClickListener(onClickShowPopoverALbumList());
		findViewById(R.id.rootLayout).setOnClickListener(onClickOutsidePopover());
	}

	/**
	 * Closes any open popover first, then hands the thumbnails layout and the translation
	 * dimension, cast to int, to FragAnimUtil.showView.
	 */
	private View.OnClickListener onClickThumb() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopover();

				View thumbsLayout = findViewById(R.id.layoutAnim); 
				FragAnimUtil.showView(
					thumbsLayout,
					(int)DimenUtils.getDimen(v.getContext(), R.dimen.picture_thumb_layout_translationy)	);
			}
		};
	}	
	
	private View.OnClickListener onClickShowPopoverALbumList() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHidePopover();
			}
		};
	}
	
	private View.OnClickListener onClickOutsidePopover() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopover();
			}
		};
	}	

	/**
	 * Flips the popover between VISIBLE and GONE, then runs a 1000 ms alpha animation from 0 to 1
	 * after every toggle.
	 */
	public void showHidePopover() {
		View layout = findViewById(R.id.layoutPopover);
		if (layout != null) {
			int visibility = layout.getVisibility();
			layout.setVisibility( (visibility==View.VISIBLE)?View.GONE: View.VISIBLE);
			
			// Anim fade-in
			ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "alpha", 0F, 1F);
			anim.setDuration(1000);
			anim.start();
		}
	}	

	/**
	 * Hides the album popover and also the PicturesFragment's own popover, found by the tag it was
	 * given in onCreate.
	 */
	public void hidePopover() {
		View layout = findViewById(R.id.layoutPopover);
		if (layout != null) layout.setVisibility(View.GONE);
		
		PicturesFragment f = (PicturesFragment) getSupportFragmentManager().findFragmentByTag("PicturesFragment");
		if (f != null) f.hidePopoverMore();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The activity is not recreated for this change, so the new layout replaces the old view
		// tree and the click listeners must be bound again.
		setContentView(R.layout.pictures_activity);

		View btnThumb = findViewById(R.id.btnThumb);
		if (btnThumb != null) {
			btnThumb.setOnClickListener(onClickThumb());
		}
		findViewById(R.id.btnThumbUltimos).setOnClickListener(onClickShowPopoverALbumList());
		findViewById(R.id.rootLayout).setOnClickListener(onClickOutsidePopover());
		reattachFragments();
	}

	/**
	 * Detaching and then reattaching each fragment makes it rebuild its view into the newly set
	 * containers. commitNow finishes every detach before any attach, and the list is copied so it
	 * stays fixed while the manager changes.
	 */
	private void reattachFragments() {
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> frags = new ArrayList<Fragment>(fm.getFragments());
		FragmentTransaction t = fm.beginTransaction();
		for (Fragment f : frags) if (f != null) t.detach(f);
		t.commitNow();
		t = fm.beginTransaction();
		for (Fragment f : frags) if (f != null) t.attach(f);
		t.commitNow();
	}
	
}
