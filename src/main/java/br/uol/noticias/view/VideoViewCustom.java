/*
 * A VideoView whose size is set by the caller rather than by the video or the layout:
 * setDimensions stores a width and height, and onMeasure reports exactly those. Until
 * setDimensions is called the view measures 0 by 0.
 */
package br.uol.noticias.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

public class VideoViewCustom extends VideoView {
	private int mForceHeight = 0;
	private int mForceWidth = 0;

	public VideoViewCustom(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoViewCustom(Context context) {
		super(context);
	}

	public VideoViewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * New values take effect only at the next measure pass, because this method does not request a
	 * layout.
	 */
	public void setDimensions(int w, int h) {
		mForceHeight = h;
		mForceWidth = w;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i("Video", "onMeasure: " + mForceWidth + "x" + mForceHeight);
		// The parent's measure specs are ignored, so the forced size may exceed the space the
		// parent offered.
		setMeasuredDimension(mForceWidth, mForceHeight);

	}
}
