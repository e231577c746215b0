package br.com.obnelia.tools.ads.controller;

import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Resultado do carregamento de uma propaganda nativa.
 */
public interface UOLNativeAdsListener {

    void onAdFailedToLoad(int errorCode);

    void onContentAdLoaded(NativeContentAd nativeContentAd);
}
