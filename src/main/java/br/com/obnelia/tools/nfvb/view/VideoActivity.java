package br.com.obnelia.tools.nfvb.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.nfvb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a video of the news in full screen; its screen track goes out with the screens the user came
 * through.
 */
public class VideoActivity extends AbstractUOLActivity {

    public static final String EXTRA_VIDEO_URL = "br.com.obnelia.tools.nfvb.extra.VIDEO_URL";
    public static final String EXTRA_VIDEO_TRACK = "br.com.obnelia.tools.nfvb.extra.VIDEO_TRACK";
    public static final String EXTRA_SCREEN_LIST = "br.com.obnelia.tools.nfvb.extra.SCREEN_LIST";

    public VideoActivity() {
        super(UOLSingleton.getInstance().createConfiguratorInstance());
    }

    public static void openVideoActivity(final Activity activity, final String videoUrl,
                                         final MetricsSendTrackBaseBean track, final List<String> screenList) {
        final Intent intent = new Intent(activity, VideoActivity.class)
                .putExtra(EXTRA_VIDEO_URL, videoUrl)
                .putExtra(EXTRA_VIDEO_TRACK, track)
                .putStringArrayListExtra(EXTRA_SCREEN_LIST,
                        screenList != null ? new ArrayList<>(screenList) : new ArrayList<String>());
        activity.startActivity(intent);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfvb_video_activity);

        final VideoView video = findViewById(R.id.nfvb_video_activity_video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
        video.start();

        final MetricsSendTrackBaseBean track = (MetricsSendTrackBaseBean) getIntent().getSerializableExtra(EXTRA_VIDEO_TRACK);
        if (savedInstanceState == null && track != null) {
            UOLMetricsTrackerManager.getInstance().sendTrack(track, this);
        }
    }

    @Override
    public List<String> getScreenList() {
        final List<String> screens = getIntent().getStringArrayListExtra(EXTRA_SCREEN_LIST);
        return screens != null ? screens : super.getScreenList();
    }
}
