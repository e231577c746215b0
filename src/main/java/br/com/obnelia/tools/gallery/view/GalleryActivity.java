package br.com.obnelia.tools.gallery.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.base.view.baselayout.BaseViewHolder;
import br.com.obnelia.tools.gallery.R;
import br.com.obnelia.tools.gallery.model.bean.GalleryAlbumDataBean;
import br.com.obnelia.tools.gallery.model.bean.GalleryManagerMessage;
import br.com.obnelia.tools.gallery.model.bean.config.GalleryMosaicConfigBean;
import br.com.obnelia.tools.gallery.model.business.GalleryManager;

import com.squareup.otto.Subscribe;

/**
 * The screen of an album (opened with {@link br.com.obnelia.tools.gallery.controller.GalleryStarter}):
 * loads it through the {@link GalleryManager} and shows it in the mosaic, when the mosaic config
 * enables it, or in the list. The bar shows the section the album was opened from.
 */
public class GalleryActivity extends AbstractUOLActivity {

    /**
     * The album ({@link GalleryAlbumDataBean}).
     */
    public static final String EXTRA_GALLERY_DATA = "br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_DATA";

    /**
     * The mosaic config ({@link GalleryMosaicConfigBean}); absent for the list.
     */
    public static final String EXTRA_GALLERY_MOSAIC_CONFIG = "br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_MOSAIC_CONFIG";

    /**
     * The photo shown first (see {@link BaseGalleryFragment#getGalleryFeaturedImage()}).
     */
    public static final String EXTRA_GALLERY_FEATURED_IMAGE_KEY = "br.com.obnelia.tools.gallery.extra.EXTRA_GALLERY_FEATURED_IMAGE_KEY";

    public GalleryAlbumDataBean mGalleryDataBean;
    public BaseViewHolder mBaseViewHolder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);

        mGalleryDataBean = (GalleryAlbumDataBean) getIntent().getSerializableExtra(EXTRA_GALLERY_DATA);
        if (mGalleryDataBean == null) {
            mGalleryDataBean = new GalleryAlbumDataBean();
        }

        mBaseViewHolder = new BaseViewHolder(findViewById(R.id.gallery_container));
        mBaseViewHolder.setDataViews(findViewById(R.id.gallery_frame));
        mBaseViewHolder.setTryAgainButtonClickListener(new TryAgainClickListener());

        GalleryManager.getInstance().register(this);
        // Opened, the album is loaded again; recreated (a rotation), the one loaded is kept.
        if (savedInstanceState == null || !GalleryManager.getInstance().isLoaded(getAlbumUrl())) {
            GalleryManager.getInstance().loadGallery(getAlbumUrl());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        UtilsToolbar.setTitle(this, mGalleryDataBean.getHeaderText());
        updateUI();
    }

    @Override
    public void onDestroy() {
        GalleryManager.getInstance().unregister(this);
        if (isFinishing() && GalleryManager.getInstance().isLoading(getAlbumUrl())) {
            GalleryManager.getInstance().cancelRequest();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onGalleryManagerMessageReceived(final GalleryManagerMessage message) {
        updateUI();
    }

    private String getAlbumUrl() {
        return mGalleryDataBean.getAlbumUrl();
    }

    /**
     * Shows the state of the album in the manager: loading, the album, or the error with the
     * try-again button. While the state is saved (the screen stopped) nothing changes; the next
     * start updates it.
     */
    private void updateUI() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final GalleryManager manager = GalleryManager.getInstance();

        if (fragmentManager.isStateSaved()) {
            return;
        }

        if (manager.isLoading(getAlbumUrl())) {
            mBaseViewHolder.toLoadingState();
        } else if (manager.isLoaded(getAlbumUrl())) {
            mBaseViewHolder.toNormalState();
            if (fragmentManager.findFragmentById(R.id.gallery_frame) == null) {
                fragmentManager.beginTransaction()
                        .replace(R.id.gallery_frame, createGalleryFragment())
                        .commit();
            }
        } else {
            mBaseViewHolder.setEmptyLabelText(getString(R.string.gallery_loading_error));
            mBaseViewHolder.toEmptyState();
        }
    }

    /**
     * The mosaic when the config enables it and the album has photos, else the list.
     */
    private BaseGalleryFragment createGalleryFragment() {
        final GalleryMosaicConfigBean mosaicConfig = (GalleryMosaicConfigBean) getIntent().getSerializableExtra(EXTRA_GALLERY_MOSAIC_CONFIG);
        final boolean mosaic = mosaicConfig != null && mosaicConfig.isEnabled()
                && GalleryManager.getInstance().getGallerySize() > 1;
        return mosaic ? new MosaicGalleryFragment() : new ListGalleryFragment();
    }

    public class TryAgainClickListener implements View.OnClickListener {

        private TryAgainClickListener() {
        }

        @Override
        public void onClick(final View view) {
            GalleryManager.getInstance().loadGallery(getAlbumUrl());
        }
    }
}
