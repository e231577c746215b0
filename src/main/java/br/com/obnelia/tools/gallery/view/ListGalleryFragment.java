/*
 * Shows the gallery as a vertical RecyclerView list whose adapter is filled from the
 * GalleryManager singleton. onCreate attaches the item click listener to the adapter and onDestroy
 * detaches it. onCreateView builds the UI holder, which binds the adapter, and then loads the
 * items and scrolls to the featured image. A click stores the tapped drawable and position in
 * GallerySingleton and starts PhotoViewPagerActivity with the item, position, section and title as
 * extras.
 */
package br.com.obnelia.tools.gallery.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.gallery.GallerySingleton;
import br.com.obnelia.tools.gallery.R;
import br.com.obnelia.tools.gallery.controller.GalleryAdapter;
import br.com.obnelia.tools.gallery.model.bean.GalleryItemBaseBean;
import br.com.obnelia.tools.gallery.model.business.GalleryManager;
import br.com.obnelia.tools.gallery.model.business.metrics.tracks.PhotoAlbumMetricsTrack;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * Display the gallery in list mode, using a RecyclerView
 */
public class ListGalleryFragment extends BaseGalleryFragment {

	public static final String LOG_TAG = ListGalleryFragment.class.getSimpleName();

	// Adapter that handles the items shown in the gallery.
	public GalleryAdapter mAdapter = new GalleryAdapter();

	// Click listener used to open the PhotoViewPagerActivity.
	public final GalleryItemClickListener mItemClickListener = new GalleryItemClickListener();

	/**
	 * Null until onCreateView builds it, so updateGallery must not run before that.
	 */
	public UI mUI;

	@Override
	public MetricsSendTrackBaseBean createTrack() {
		// The metrics track is tagged with the LIST album format plus the section and title
		// supplied by the base fragment.
		return new PhotoAlbumMetricsTrack(PhotoAlbumMetricsTrack.AlbumFormat.LIST,
										  getSectionData(),
										  getGalleryTitle());
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so the adapter reports clicks to this fragment
		// only between those two callbacks.
		mAdapter.addListener(mItemClickListener);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View contentView = inflater.inflate(R.layout.list_gallery_fragment, container, false);
		// Built before updateGallery because that method scrolls through mUI.mGalleryItems.
		mUI = new UI(contentView);

		updateGallery();

		return contentView;
	}

	@Override
	public void onDestroy() {
		mAdapter.removeListener(mItemClickListener);
		super.onDestroy();
	}

	private void updateGallery() {

		// The full data list is used, which, going by the mosaic's own handling, has the header at
		// position 0.
		mAdapter.setItems(GalleryManager.getInstance().getGalleryData());
		mAdapter.notifyDataSetChanged();

		final int galleryFeaturedImage = getGalleryFeaturedImage();

		// Scrolls only for an index above 1 that lies inside the adapter; for example, featured 4
		// with 10 items scrolls to position 4, while 0, 1 or 10 leaves the list where it starts.
		if (galleryFeaturedImage > 1 && galleryFeaturedImage < mAdapter.getItemCount()) {
			mUI.mGalleryItems.scrollToPosition(galleryFeaturedImage);
		}

		// The list is filled in one synchronous step, so the fragment is marked loaded right away
		// and share data is refreshed afterwards.
		setLoadingState(AbstractUOLFragment.LoadingState.SUCCESSFULLY_LOADED);
		updateShareData();
	}

	public class GalleryItemClickListener implements br.com.obnelia.tools.gallery.controller.GalleryAdapter.GalleryItemClickListener {

		private GalleryItemClickListener() {
		}

		@Override
		public void onGalleryItemClicked(final int itemPosition, final GalleryItemBaseBean galleryItemBaseBean, final ImageView imageView) {

			// The clicked thumbnail's drawable and position are kept in the shared singleton in
			// addition to the extras below.
			GallerySingleton.getInstance().setImageDrawable(imageView.getDrawable());
			GallerySingleton.getInstance().setPosition(itemPosition);

			final Bundle bundle = new Bundle();
			bundle.putSerializable("br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_IMAGE_BEAN", galleryItemBaseBean);
			bundle.putInt("br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_IMAGE_POSITION", itemPosition);
			bundle.putString("br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_ALBUM_SECTION", getSectionData());
			bundle.putString("br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_ALBUM_TITLE", getGalleryTitle());
			// The hosting activity's parent activity class is passed along with the target class
			// and the extras.
			UtilsActivity.startActivity(getUOLActivity(), PhotoViewPagerActivity.class, getUOLActivity().getParentActivityClass(), bundle);
		}
	}

	public class UI {

		public RecyclerView mGalleryItems;

		public RecyclerView.LayoutManager mLayoutManager;

		public UI(final View view) {
			setupUI(view);
		}

		private void setupUI(final View view) {

			mGalleryItems = view.findViewById(R.id.gallery_items);

			// Vertical and not reversed, so position 0 sits at the top.
			mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
			mGalleryItems.setLayoutManager(mLayoutManager);
			mGalleryItems.setAdapter(mAdapter);
		}
	}
}
