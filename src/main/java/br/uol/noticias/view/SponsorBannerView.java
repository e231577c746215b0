/*
 * Wraps an ad view of a fixed 120 by 36 size in a FrameLayout so a layout can hold a sponsor slot.
 * Every constructor builds the ad view with the application's sponsor ad unit id and adds it, and
 * no ad is requested until refresh is called.
 */
package br.uol.noticias.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.uol.noticias.UolApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SponsorBannerView extends FrameLayout {
	
	private AdView mAdView;

	/**
	 * AdSize takes these values as density-independent pixels.
	 */
	private static final int SPONSOR_WIDTH = 120;
	private static final int SPONSOR_HEIGHT = 36;

	public SponsorBannerView(Context context) {
		super(context);
		init(context);
	}
	
	public SponsorBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SponsorBannerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void refresh() {
		if (mAdView != null) {
			// Each call builds a new request and reloads the ad, with the emulator registered as a
			// test device.
			AdRequest adRequest  = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			mAdView.loadAd(adRequest);
		}
	}
	
	private void init(Context context) {
		mAdView = new AdView(context);
		mAdView.setAdUnitId(UolApplication.getInstance().getSponsorAdUnitId());
		mAdView.setAdSize(new AdSize(SPONSOR_WIDTH, SPONSOR_HEIGHT));
		addView(mAdView);
	}
	
}
