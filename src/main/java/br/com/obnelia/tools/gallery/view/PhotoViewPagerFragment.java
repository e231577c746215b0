package br.com.obnelia.tools.gallery.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.gallery.GallerySingleton;
import br.com.obnelia.tools.gallery.R;
import br.com.obnelia.tools.gallery.model.bean.GalleryItemBaseBean;
import br.com.obnelia.tools.gallery.model.bean.GalleryItemBean;
import br.com.obnelia.tools.gallery.model.business.GalleryManager;
import br.com.obnelia.tools.gallery.model.business.metrics.tracks.PhotoAlbumMetricsTrack;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

import java.util.List;

/**
 * The photos of the album in full screen, one a page, each with its number, caption and credit
 * ({@link PhotoItemView}). It starts at the item clicked in the list (the extras of the
 * {@link PhotoViewPagerActivity} that holds it); that page starts with the image the list showed
 * ({@link GallerySingleton}) instead of loading it again.
 */
public class PhotoViewPagerFragment extends AbstractUOLFragment {

    /**
     * The clicked item's position in the album's items (the header at 0).
     */
    public static final String EXTRA_GALLERY_IMAGE_POSITION = "br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_IMAGE_POSITION";
    public static final String EXTRA_GALLERY_ALBUM_SECTION = "br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_ALBUM_SECTION";
    public static final String EXTRA_GALLERY_ALBUM_TITLE = "br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_ALBUM_TITLE";

    public UI mUI;
    public List<GalleryItemBaseBean> mPhotos;
    public int mItemPosition;
    public PhotoItemView.OnItemClickListener mOnItemClickListener;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.photo_view_pager_fragment, container, false);

        mPhotos = GalleryManager.getInstance().getGalleryDataWithoutHeader();
        mItemPosition = getIntent().getIntExtra(EXTRA_GALLERY_IMAGE_POSITION, 1);
        mUI = new UI(contentView);

        return contentView;
    }

    @Override
    public void sendMetricsOnResume() {
        final Intent intent = getIntent();
        final MetricsSendTrackBaseBean track = new PhotoAlbumMetricsTrack(PhotoAlbumMetricsTrack.AlbumFormat.PHOTO,
                intent.getStringExtra(EXTRA_GALLERY_ALBUM_SECTION),
                intent.getStringExtra(EXTRA_GALLERY_ALBUM_TITLE));
        final AbstractUOLActivity activity = getUOLActivity();
        if (activity != null) {
            final List<String> flow = activity.getScreenFlow();
            activity.addScreenToFlow(track.getScreenName(), !flow.isEmpty() && flow.get(flow.size() - 1).equals(track.getScreenName()));
        }
        UOLMetricsTrackerManager.getInstance().sendTrack(track, activity);
    }

    /**
     * The listener of taps on the photos, for the pages shown and those to come.
     */
    public void setOnItemClickListener(final PhotoItemView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        if (mUI != null) {
            for (int i = 0; i < mUI.mPager.getChildCount(); i++) {
                final View page = mUI.mPager.getChildAt(i);
                if (page instanceof PhotoItemView) {
                    ((PhotoItemView) page).setOnItemClickListener(onItemClickListener);
                }
            }
        }
    }

    private Intent getIntent() {
        return requireActivity().getIntent();
    }

    /**
     * The image that the list showed for the photo of the page, or null.
     */
    private Drawable getListImage(final int page) {
        final GallerySingleton gallerySingleton = GallerySingleton.getInstance();
        return gallerySingleton.getPosition() == page + 1 && page + 1 == mItemPosition
                ? gallerySingleton.getImageDrawable() : null;
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            final PhotoItemView photoItemView = new PhotoItemView(container.getContext());
            // The pager finds the page shown by its position (PhotoViewPager).
            photoItemView.setTag(position);
            photoItemView.setOnItemClickListener(mOnItemClickListener);
            photoItemView.bindData(position + 1, mPhotos.size(), (GalleryItemBean) mPhotos.get(position), getListImage(position));
            container.addView(photoItemView);
            return photoItemView;
        }

        @Override
        public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
            return view == object;
        }
    }

    /**
     * A {@link ViewPager} that leaves the gestures to a zoomed photo, so dragging pans the photo
     * instead of turning the page.
     */
    public static class PhotoViewPager extends ViewPager {

        public PhotoViewPager(final Context context) {
            super(context);
        }

        public PhotoViewPager(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(final MotionEvent ev) {
            final View page = findViewWithTag(getCurrentItem());
            if (page instanceof PhotoItemView && ((PhotoItemView) page).isPhotoScaled()) {
                return false;
            }
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (final IllegalArgumentException e) {
                // ViewPager loses the pointer of a pinch that ends over it ("pointerIndex out of
                // range"); the gesture is left to the photo.
                return false;
            }
        }
    }

    public class UI {

        public final ViewPager mPager;

        public UI(final View view) {
            mPager = view.findViewById(R.id.photo_view_pager);
            mPager.setAdapter(new PhotoPagerAdapter());
            // The item position counts the header, the pages don't.
            final int page = Math.max(0, Math.min(mItemPosition - 1, mPhotos.size() - 1));
            mPager.setCurrentItem(page, false);
        }
    }
}
