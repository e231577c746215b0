/*
 * Hosts an AdMob banner. onCreate builds a smart-banner AdView with the ad unit id the application
 * supplies, and onCreateView returns that AdView as the fragment's whole view. onActivityCreated
 * then calls refresh to load an ad, unless the host is the offline news activity. onResume,
 * onPause and onDestroy pass the lifecycle on to the AdView. Subclasses pick which configured
 * banner applies by overriding getBanner.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.veltaren.utils.OrientationUtils;
import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.domain.PublicidadeConfig;
import br.uol.noticias.tablet.NewsOfflineActivity;
import br.uol.noticias.tablet.UolFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerFragment extends UolFragment {
	
	/**
	 * Static, so every new instance overwrites it for all instances with the application's current
	 * value.
	 */
	private static String AD_UNIT_ID;
	public static final String TAG_FRAG = "bannerFrag";
	protected WebView webview;
	protected View defaultBannerView;
	private AdView adView;

	public BannerFragment() {
		AD_UNIT_ID = UolApplication.getInstance().getAdUnitId();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Create an ad.
	    adView = new AdView(getContext());
	    // SMART_BANNER lets the ad's width follow the screen. The ad unit id has to be set here,
	    // before refresh calls loadAd.
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId(AD_UNIT_ID);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The AdView is created once per fragment in onCreate, so a later recreation of the view
		// returns the same AdView instance.
		adView.setVisibility(View.VISIBLE);
		return adView;
	}
	
	public String getSuper() {
		// Returns the fragment manager's text form, or null while the fragment has no manager.
		return super.getFragmentManager() != null ? super.getFragmentManager().toString() : null;
	}

	public void showDefaultBanner() {
		defaultBannerView.setVisibility(View.VISIBLE);
		webview.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Inside NewsOfflineActivity no ad is requested. With saved state and a webview present the
		// webview state is restored instead of requesting a new ad.
		boolean offline = getActivity() instanceof NewsOfflineActivity;
		// Faz o reload do banner depois de criado (ou voltando de rotação)
		if (!offline) {
			// Restoring happens only when a webview has been assigned; otherwise, including on the
			// first creation, a fresh ad is requested.
			if (savedInstanceState != null && webview != null) {
				webview.restoreState(savedInstanceState);
			} else {
				refresh();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	    if (adView != null) {
	      adView.resume();
	    }
	}

	@Override
	public void onPause() {
	    if (adView != null) {
	      adView.pause();
	    }
	    // The ad is paused before the superclass call, so it stops refreshing while the fragment
	    // is not in front.
	    super.onPause();
	}

	/** Called before the fragment is destroyed. */
	@Override
	public void onDestroy() {
    	// Destroy the AdView.
		if (adView != null) {
			// Releases the AdView before the superclass teardown; nothing here uses it afterwards.
			adView.destroy();
	    }
		super.onDestroy();
	}
	
	protected PublicidadeConfig.Banner getBanner(PublicidadeConfig publicidade) {
		// Landscape screens use banner_deitado and portrait screens use banner_em_pe from the
		// publicity config.
		boolean landscape = OrientationUtils.isLandscape(getActivity());
		return landscape ?  publicidade.banner_deitado : publicidade.banner_em_pe;
	}
	
	@Override
	public void refresh(boolean automatic) {
		super.refresh(automatic);
		Uol.log("bannerTab", "refresh()");
		// Each call builds a new request that marks the emulator as a test device, so an emulator
		// only receives test ads. Loading replaces whatever ad is shown.
		AdRequest adRequest = new AdRequest.Builder().
	        addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
	        build();
		adView.loadAd(adRequest);
	}
	
	/**
	 * Sends every link tapped in the banner web view to an ACTION_VIEW intent. Returning true
	 * keeps the web view itself from loading the page.
	 */
	class BannerWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uol.log("bannerTab", "shouldOverrideUrlLoading -> " + url);
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			BannerFragment.this.startActivity(it);
			return true;
		}
	}


	/**
	 * While interactions are ignored, the banner's interaction cover takes the touches.
	 */
	public void setIgnoreInteractions(boolean ignoreInteractions) {
		View interactionControl = getView() == null ? null : getView().findViewById(R.id.interactionControl);
		// Before the view exists, or when it has no interactionControl child, the call does
		// nothing.
		if (interactionControl != null) {
			interactionControl.setClickable(ignoreInteractions);
		}
	}
}
