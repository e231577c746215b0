/*
 * Banner variant that uses the config's selo banner in every orientation and hides the default
 * banner view whenever asked to show it.
 */
package br.uol.noticias.tablet.fragments;

import android.view.View;

import br.uol.noticias.domain.PublicidadeConfig;

public class BannerSeloFragment extends BannerFragment {

	public static final String TAG_FRAG = "bannerSeloFrag";

	protected PublicidadeConfig.Banner getBanner(PublicidadeConfig publicidade) {
		return publicidade.selo;
	}
	
	public void showDefaultBanner() {
		super.showDefaultBanner();
		// Selo não tem default
		defaultBannerView.setVisibility(View.GONE);
	}	

}
