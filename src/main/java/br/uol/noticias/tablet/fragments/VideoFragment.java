/*
 * Plays one video in a VideoView with media controls and shows its title, duration and
 * description. The video comes from the retained field or the "video" argument. setVideo stops any
 * running player, logs title and URL, fills the text and starts playback, hiding the video area
 * when the URL is empty. onStop saves the position and stops the player, and the next onResume
 * plays the same URL again and seeks back. On a configuration change the video area gets fixed
 * pixel sizes per orientation, and the description block is inflated again and refilled.
 */
package br.uol.noticias.tablet.fragments;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import br.veltaren.utils.OrientationUtils;
import br.veltaren.utils.PaddingUtils;
import br.veltaren.utils.StringUtils;
import br.veltaren.utils.VideoUtil;
import br.uol.noticias.R;
import br.uol.noticias.domain.Video;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.tablet.UolFragment;

public class VideoFragment extends UolFragment {

	public static String TAG_FRAG = "videoFrag";
	/**
	 * Player wrapper for the current video; null when no video was started, and replaced on each
	 * setVideo.
	 */
	private VideoUtil helper;
	private Video video;
	private VideoView videoView;
	/**
	 * Position in milliseconds read in onStop and used for the seek in onResume.
	 */
	private int currentPosition;
	/**
	 * Set in onStop only when a player exists, and cleared by the onResume that uses it, so each
	 * stop leads to one resume.
	 */
	private boolean resumePlayback = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps video across recreation, so the arguments are not read
		// again.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_fragment, container, false);

		if (OrientationUtils.isPortrait(getActivity())) {
			goneView(view.findViewById(R.id.imgLinha));
		}
		
		videoView = (VideoView) view.findViewById(R.id.videoView);

		MediaController mediaController = new MediaController(getActivity());
		videoView.setMediaController(mediaController);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// A retained video takes priority over the arguments; with neither, setVideo(null) only
		// stops an old player.
		if (video == null && args != null) {
			video = (Video) args.getSerializable("video");
		}
		setVideo(video);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumePlayback) {
			resumePlayback = false;
			// The player was stopped in onStop, so playback starts again from the URL before
			// seeking to the saved position.
			helper.play(video.url);
			videoView.seekTo(currentPosition);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Carrega os dados do vídeo no fragment.
	 */
	public void setVideo(Video video) {
		// The old video is stopped before a new one starts.
		if (helper != null) {
			helper.stop();
			helper = null;
		}
		if (video != null) {
			this.video = video;
			String url = video.url;
			// Guarda a URL do vídeo em um log para controle
			UOLFabricManager.getInstance().logCrashlytics(TAG_FRAG, video.title, video.url);

			// Atualiza o título do vídeo e a descrição
			updateViewVideoText(video);

			// Executa o vídeo
			boolean ok = playVideo(url);
			if (!ok) {
				// With an empty URL the video area and the progress indicator are hidden.
				videoView.setVisibility(View.INVISIBLE);
				hideProgress();
			}
		}
	}

	protected void updateViewVideoText(Video video) {
		setText(R.id.tVideoTitle, video.title);
		setText(R.id.tDuration, video.getDurationString());
		setText(R.id.tVideoDesc, video.description);
	}

	private boolean playVideo(String url) {
		// Returns true as soon as playback is requested, not when it succeeds; failures arrive
		// later through the listeners.
		boolean played = false;
		if (!StringUtils.isEmpty(url)) {
			helper = new VideoUtil(getActivity(), videoView);
			videoView.setVisibility(View.VISIBLE);
			showProgress();
			helper.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					videoView.setVisibility(View.INVISIBLE);
					hideProgress();
					toast("fim");
				}
			});
			helper.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				public void onPrepared(MediaPlayer mp) {
					videoView.setVisibility(View.VISIBLE);
					hideProgress();
				}
			});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					hideProgress();
					// Returning false lets VideoView run its default error handling.
					return false;
				}
			});
			helper.play(url);
			played = true;
		}
		return played;
	}

	@Override
	public void refresh() {
		super.refresh();
		// Reloading starts the current video again from the beginning.
		setVideo(video);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (helper != null) {
			currentPosition = videoView.getCurrentPosition();
			resumePlayback = true;
			helper.stop();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		View view = getView();
		if (view != null) {
			ViewGroup layoutVideo = (ViewGroup) view.findViewById(R.id.layoutVideo);
			
			// Example: landscape sets the area and the surface to 847 by 418 pixels, portrait to
			// 770 by 440.
			if (OrientationUtils.isLandscape(getActivity())) {
				PaddingUtils.setPadding(view, 0);				
				layoutVideo.getLayoutParams().width = 847;
				layoutVideo.getLayoutParams().height = 418;				
				videoView.getHolder().setFixedSize(847, 418);
			} else {
				PaddingUtils.setPadding(view, 0);
				layoutVideo.getLayoutParams().width = 770;
				layoutVideo.getLayoutParams().height = 440;
				videoView.getHolder().setFixedSize(770, 440);
			}

			// Workaround: Para atualizar o layout, remove include e adiciona novamente
			ViewGroup layoutInclude = (ViewGroup) view.findViewById(R.id.layoutInclude);
			if (layoutInclude != null) {
				layoutInclude.removeAllViews();
				// Inflated afresh, so the description views are built for the current
				// configuration.
				View newView = View.inflate(layoutInclude.getContext(), R.layout.video_fragment_include_desc, null);
				layoutInclude.addView(newView);
				// The new views are empty, so the video text is set again.
				updateViewVideoText(video);
			}

		}
	}
}
