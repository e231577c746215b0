/*
 * Shows a header title and five thumbnails from the gallery, starting at the featured image and
 * wrapping to the first image when the end is reached. Each slot takes a landscape or portrait
 * thumbnail URL according to the orientation paired with its view in UI. A click replaces the
 * fragment in gallery_frame with a ListGalleryFragment. Before that, the clicked slot's position
 * in the full list, header included, is written into the activity intent under the featured-image
 * key. A "more photos" label shows how many photos lie beyond the five.
 */
package br.com.obnelia.tools.gallery.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.gallery.R;
import br.com.obnelia.tools.gallery.model.bean.GalleryHeaderItemBean;
import br.com.obnelia.tools.gallery.model.bean.GalleryItemBaseBean;
import br.com.obnelia.tools.gallery.model.bean.GalleryItemBean;
import br.com.obnelia.tools.gallery.model.business.GalleryManager;
import br.com.obnelia.tools.gallery.model.business.metrics.tracks.PhotoAlbumMetricsTrack;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.com.obnelia.tools.views.singleclick.SingleClickListener;
import br.com.obnelia.tools.views.util.UtilsView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a set of photos displayed in a mosaic.
 */
public class MosaicGalleryFragment extends BaseGalleryFragment {

	/**
	 * Must match the five image views and five orientations that UI registers, since both lists
	 * are read by slot index up to this count.
	 */
	public static final int MOSAIC_IMAGES_NUMBER = 5;

	public UI mUI;

	@Override
	public MetricsSendTrackBaseBean createTrack() {
		return new PhotoAlbumMetricsTrack(PhotoAlbumMetricsTrack.AlbumFormat.MOSAIC,
										  getSectionData(),
										  getGalleryTitle());
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

		final View contentView = inflater.inflate(R.layout.mosaic_gallery_fragment, container, false);
		mUI = new UI(contentView);

		update();

		return contentView;
	}

	@Override
	public void onResumeUOL(final boolean backPressed) {
		super.onResumeUOL(backPressed);
		// Clears the application-wide back-pressed flag once the base class has handled the
		// resume.
		UOLApplication.getInstance().setBackPressed(false);
	}

	/**
	 * Collects the thumbnail urls shown on the mosaic, starting just before the featured image
	 * and using the thumbnail orientation of each mosaic slot
	 */
	private List<String> getImagesUrlToDisplay() {

		final List<String> imagesUrlToDisplay = new ArrayList<>();
		final List<GalleryItemBaseBean> items = GalleryManager.getInstance().getGalleryDataWithoutHeader();

		int count = 0;
		// The header-less list has no header, so the featured position is shifted down by one.
		int mosaicImageIndex = getGalleryFeaturedImage() - 1;

		while (count < MOSAIC_IMAGES_NUMBER) {

			// Wraps to the first image, which also covers a featured value of 0. For example, with
			// 8 images and featured 7, the indices used are 6, 7, 0, 1, 2. With fewer than five
			// images, the same images repeat.
			if (mosaicImageIndex < 0 || mosaicImageIndex >= items.size()) {
				mosaicImageIndex = 0;
			}

			String imageUrl = null;

			// The cast relies on every header-less item being a GalleryItemBean.
			if (mUI.mImageOrientation.get(count) == ThumbOrientation.PORTRAIT) {
				imageUrl = ((GalleryItemBean) items.get(mosaicImageIndex)).getThumbPortraitUrl();
			}
			else if (mUI.mImageOrientation.get(count) == ThumbOrientation.LANDSCAPE) {
				imageUrl = ((GalleryItemBean) items.get(mosaicImageIndex)).getThumbLandscapeUrl();
			}

			imagesUrlToDisplay.add(imageUrl);
			++mosaicImageIndex;
			++count;
		}

		return imagesUrlToDisplay;
	}

	/**
	 * Opens a new {@link ListGalleryFragment} to show the items contained in the gallery
	 */
	private void openGallery(int position) {

		final AbstractUOLActivity abstractUOLActivity = getUOLActivity();

		// The fragment may no longer be attached to an activity, in which case nothing happens.
		if (abstractUOLActivity != null) {

			final BaseGalleryFragment galleryFragment = new ListGalleryFragment();
			// The extra is written before the transaction commits, while the new fragment is not
			// yet attached.
			abstractUOLActivity.getIntent().putExtra("br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_FEATURED_IMAGE_KEY", position);
			final FragmentTransaction fragmentTransaction = abstractUOLActivity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.gallery_frame, galleryFragment);
			// Putting the transaction on the back stack lets Back return to the mosaic.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Update images and more photos hyperlink in MosaicGalleryFragment.
	 */
	private void update() {
		// mUI exists only after onCreateView.
		if (mUI != null) {
			mUI.updateUI();
		}
	}

	public enum ThumbOrientation {
		PORTRAIT, LANDSCAPE
	}

	public class MosaicClickListener extends SingleClickListener {

		public int mCalculatedClickedImageNumber;

		/**
		 * The target position is fixed when the listener is built, so it reflects the featured
		 * image and gallery sizes at that update.
		 */
		public MosaicClickListener(final int clickedImageNumber) {

			final int size = GalleryManager.getInstance().getGalleryData().size();
			final int imagesSize = GalleryManager.getInstance().getGalleryDataWithoutHeader().size();
			// Wraps the same way as the displayed images, on the list without the header, then adds
			// one so the result is the matching position in the full list, header included.
			int firstImageIndex = getGalleryFeaturedImage() - 1;
			if (firstImageIndex < 0 || firstImageIndex >= imagesSize) {
				firstImageIndex = 0;
			}
			// For example, with 8 images, a full size of 9 and featured 7, firstImageIndex is 6.
			// Slot 3 gives (6+3)%8+1 = 2, the full-list position of image index 1. The result
			// always lies between 1 and imagesSize.
			final int tempClickedImageNumber = (firstImageIndex + clickedImageNumber) % imagesSize + 1;

			// When the full list is exactly one longer than the header-less one, this branch
			// always applies. If the two sizes are equal, a result equal to size becomes 0 through
			// the next branch.
			if ((tempClickedImageNumber > 0) && (tempClickedImageNumber < size)) {
				mCalculatedClickedImageNumber = tempClickedImageNumber;
			}
			else if (tempClickedImageNumber >= size) {
				mCalculatedClickedImageNumber = tempClickedImageNumber - size;
			}
			else {
				mCalculatedClickedImageNumber = 0;
			}
		}

		@Override
		public void onSingleClick(final View view) {
			openGallery(mCalculatedClickedImageNumber);
		}
	}

	public class UI {

		public final List<NetworkImageView> mImageViews;

		public final List<ThumbOrientation> mImageOrientation;
		/**
		 * Can be null when the layout lacks the ads view; setupUI checks for that.
		 */
		public final UOLAds mAds;

		public final CustomTextView mHeader;
		public final CustomTextView mMorePhotos;

		public UI(final View view) {

			mImageViews = new ArrayList<>();
			mImageOrientation = new ArrayList<>();

			mAds = view.findViewById(R.id.mosaic_gallery_fragment_ads);

			mHeader = view.findViewById(R.id.mosaic_gallery_fragment_title);

			// Create list of ImageViews and their possible orientation of content inside them
			mImageViews.add((NetworkImageView) view.findViewById(R.id.mosaic_gallery_fragment_image_1));
			mImageOrientation.add(ThumbOrientation.LANDSCAPE);

			mImageViews.add((NetworkImageView) view.findViewById(R.id.mosaic_gallery_fragment_image_2));
			mImageOrientation.add(ThumbOrientation.LANDSCAPE);

			mImageViews.add((NetworkImageView) view.findViewById(R.id.mosaic_gallery_fragment_image_3));
			mImageOrientation.add(ThumbOrientation.LANDSCAPE);

			mImageViews.add((NetworkImageView) view.findViewById(R.id.mosaic_gallery_fragment_image_4));
			mImageOrientation.add(ThumbOrientation.PORTRAIT);

			mImageViews.add((NetworkImageView) view.findViewById(R.id.mosaic_gallery_fragment_image_5));
			mImageOrientation.add(ThumbOrientation.PORTRAIT);

			mMorePhotos = view.findViewById(R.id.mosaic_gallery_fragment_more_photos);

			setupUI();
		}

		private void setMorePhotosNumber(final int photosNumber) {
			// For example, 12 photos gives 7, used both to choose the plural form and as its
			// format argument.
			int morePhotosNumber = photosNumber - MOSAIC_IMAGES_NUMBER;
			mMorePhotos.setText(getResources().getQuantityString(R.plurals.mosaic_gallery_fragment_more_photos, morePhotosNumber, morePhotosNumber));
		}

		private void setupUI() {
			if (mAds != null) {
				setAds(mAds);
			}
		}

		/**
		 * Update visibility of more photos button
		 */
		private void updateMorePhotos() {

			// One is subtracted for the header entry. With exactly five photos and with more than
			// five, the label goes to different arrays of updateVisibility. With fewer than five,
			// the label's visibility is left unchanged.
			int numberOfPhotos = GalleryManager.getInstance().getGallerySize() - 1;

			if (numberOfPhotos == MOSAIC_IMAGES_NUMBER) {
				UtilsView.updateVisibility(null, null, new View[]{mMorePhotos});
			}
			else if (numberOfPhotos > MOSAIC_IMAGES_NUMBER) {
				setMorePhotosNumber(numberOfPhotos);
				UtilsView.updateVisibility(new View[]{mMorePhotos}, null, null);
			}
		}

		public void updateUI() {

			final List<GalleryItemBaseBean> galleryItems = GalleryManager.getInstance().getGalleryData();

			// With empty data, the header and thumbnails are skipped, but the label and share data
			// are still updated.
			if (!galleryItems.isEmpty()) {
				final TextView header = mHeader;
				// The first gallery item is the header
				header.setText(((GalleryHeaderItemBean) galleryItems.get(0)).getTitle());
				// The URLs are computed once and indexed by the same slot number as the views.
				final List<String> imagesUrlToDisplay = getImagesUrlToDisplay();

				for (int i = 0; i < MOSAIC_IMAGES_NUMBER; i++) {

					// A new listener is set on every update so its precomputed position follows
					// the current featured image.
					mImageViews.get(i).setOnClickListener(new MosaicClickListener(i));

					// A gray color shows while the image loads and the default photo drawable
					// shows if loading fails.
					mImageViews.get(i).setDefaultImageResId(R.color.gray_intermediary_b);
					mImageViews.get(i).setErrorImageResId(R.drawable.photo_image_default);

					UOLComm.getInstance().loadImage(imagesUrlToDisplay.get(i), mImageViews.get(i));
				}
			}

			updateMorePhotos();
			updateShareData();
		}
	}
}
