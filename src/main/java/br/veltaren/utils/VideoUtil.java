package br.veltaren.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays an address in a video view, with the system's media controls.
 */
public class VideoUtil {

    private final Context context;
    private final VideoView videoView;

    public VideoUtil(Context context, VideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        videoView.setOnPreparedListener(listener);
    }

    public void play(String url) {
        MediaController controller = new MediaController(context);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
    }
}
