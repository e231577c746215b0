/*
 * Plays a video passed as an extra in a full-screen VideoView with media controls, showing a
 * progress view until the player is prepared. onStart sends an analytics track and sets the video
 * URI, and onResume starts playback. When paused while playing, the position is saved, and
 * playback resumes from it only once the window has focus again. Each onStop asks the application
 * to show an interstitial ad.
 */
package br.uol.noticias.smartphone;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import br.com.obnelia.tools.omniture.UOLOmnitureManager;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.activities.TrackingActivity;
import br.uol.noticias.domain.Video;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.omniture.PlayVideoOmnitureTrack;

public class VideoActivity extends TrackingActivity {

    public static final String VIDEO_KEY = "video";

    private VideoView videoView;
    private View progress;
    /**
     * Set in onPause only when the video was playing. While it is true, onStart keeps the loaded
     * URI and onResume does not start playback, leaving the resume to onWindowFocusChanged, which
     * clears it.
     */
    private boolean resumePlaying = false;
    private int resumePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_detail);
        progress = findViewById(R.id.progress);
        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progress.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            progress.setVisibility(View.VISIBLE);
            // A missing extra gives null, and reading its title throws; the catch logs the error
            // and finishes the activity.
            Video video = (Video) getIntent().getSerializableExtra(VIDEO_KEY);
            final WeatherCity prefs = WeatherCity.getPrefs(this);
            PlayVideoOmnitureTrack videoOmnitureTrack = new PlayVideoOmnitureTrack(video.title, prefs.name);
    	    UOLOmnitureManager.getInstance().sendTrack(videoOmnitureTrack);
            Uol.log("video", video.url);
            Uri uri = Uri.parse(video.url);
            Uol.log("Openning video: " + uri.toString());
            // When the video was not playing at pause, this flag is false, so the URI is set again
            // and the video loads from the start.
            if(!resumePlaying) {
                videoView.setVideoURI(uri);
            }
        } catch (Exception e) {
            Uol.logError("Unable to play video", e);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!resumePlaying) {
            videoView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        UolApplication.getInstance().showInterstitialAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(videoView.isPlaying()){
            // Saved in milliseconds before pause, e.g. 42000 when paused at 42 seconds.
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
            resumePlaying = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && resumePlaying){
            Log.d("Video", "onWindowsFocusChanged: " + hasFocus);
            // Seeks to the saved position, e.g. 42000, then plays, and hides the progress view,
            // because onPrepared does not fire again for media that is already loaded.
            videoView.seekTo(resumePosition);
            videoView.start();
            resumePlaying = false;
            progress.setVisibility(View.INVISIBLE);
        }
    }
}
