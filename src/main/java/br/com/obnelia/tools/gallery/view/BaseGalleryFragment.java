package br.com.obnelia.tools.gallery.view;

import android.content.Intent;
import android.util.Log;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.config.model.bean.UOLDictionary;
import br.com.obnelia.tools.gallery.model.bean.GalleryAlbumDataBean;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.share.view.ShareableFragment;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of the formats of an album in the {@link GalleryActivity} (mosaic and list): the album's
 * data from the activity's intent, its share action and the screen's track.
 */
public abstract class BaseGalleryFragment extends ShareableFragment {

    public static final String LOG_TAG = BaseGalleryFragment.class.getSimpleName();

    /**
     * @return The track of the screen, sent on each resume.
     */
    public abstract MetricsSendTrackBaseBean createTrack();

    /**
     * Back from another format of the same activity (the list over the mosaic) pops it off the
     * fragments' stack with no new resume of the activity, so the back flag is still set here: the
     * screen left goes out of the flow. Subclasses that clear the flag do it after this.
     */
    @Override
    public void onResumeUOL(final boolean resetTimePassed) {
        super.onResumeUOL(resetTimePassed);

        final AbstractUOLActivity activity = getUOLActivity();
        if (activity != null && UOLApplication.getInstance().isBackPressed()) {
            activity.removeLastScreen();
        }
    }

    /**
     * Sends the screen's track, with the screen in the activity's flow once: resumed again (back
     * from a photo) it stays the last screen.
     */
    @Override
    public void sendMetricsOnResume() {
        final MetricsSendTrackBaseBean track = createTrack();
        final AbstractUOLActivity activity = getUOLActivity();
        if (activity != null) {
            final List<String> flow = activity.getScreenFlow();
            final boolean isLastScreen = !flow.isEmpty() && flow.get(flow.size() - 1).equals(track.getScreenName());
            activity.addScreenToFlow(track.getScreenName(), isLastScreen);
        }
        UOLMetricsTrackerManager.getInstance().sendTrack(track, activity);
    }

    /**
     * @return The section the album was opened from.
     */
    public String getSectionData() {
        final GalleryAlbumDataBean dataBean = getGalleryDataBean();
        return dataBean != null ? dataBean.getHeaderText() : null;
    }

    /**
     * @return The album's title.
     */
    public String getGalleryTitle() {
        final GalleryAlbumDataBean dataBean = getGalleryDataBean();
        return dataBean != null ? dataBean.getShareTitle() : null;
    }

    /**
     * @return The photo to show first, counted from 1 as the items after the header; 0 for the
     * beginning. The activity's intent holds it, so the mosaic changes it for the list it opens.
     */
    public int getGalleryFeaturedImage() {
        final Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        return intent != null ? intent.getIntExtra(GalleryActivity.EXTRA_GALLERY_FEATURED_IMAGE_KEY, 0) : 0;
    }

    /**
     * Shows the share action when the album has a share url and title.
     */
    public void updateShareData() {
        final GalleryAlbumDataBean dataBean = getGalleryDataBean();
        final boolean shareable = dataBean != null
                && StringUtils.isNotBlank(dataBean.getShareUrl())
                && StringUtils.isNotBlank(dataBean.getShareTitle());

        if (shareable) {
            final UOLDictionary dictionary = new UOLDictionary();
            dictionary.setValue("message.title", dataBean.getShareTitle());
            dictionary.setValue("message.url", dataBean.getShareUrl());
            setShareContent(dictionary);
        }

        try {
            changeShareActionVisibility(shareable);
        } catch (final IllegalStateException e) {
            // Sharing isn't configured: the album is shown with no share action.
            Log.w(LOG_TAG, "ShareManager não inicializado!", e);
        }
    }

    private GalleryAlbumDataBean getGalleryDataBean() {
        final Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        return intent != null ? (GalleryAlbumDataBean) intent.getSerializableExtra(GalleryActivity.EXTRA_GALLERY_DATA) : null;
    }
}
