package br.uol.noticias.utils;

import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * É possível ajustar o comportamento do InterstitialAd carregando um outro
 * quando ocorrer algum erro ou quando o anúncio for fechado. Para isso, basta
 * criar seu próprio AdListener.
 */
public class InterstitialAdListener extends AdListener {

	@Override
	public void onAdClosed() {
		// Ao fechar o anúncio, marca que um novo deve ser carregado
		UolApplication.getInstance().setNeedLoadInterstitial(true);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		String resError = String.format("onAdFailedToLoad (%s)",
				getErrorReason(errorCode));
		Uol.log("Ads", resError);
		// A failed load also marks the interstitial for reload, so a later chance retries.
		UolApplication.getInstance().setNeedLoadInterstitial(true);
	}

	/**
	 * Maps AdRequest error codes to log text; any other code becomes "Unknown error".
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		default:
			errorReason = "Unknown error";
			break;
		}
		return errorReason;
	}
}
