package br.com.obnelia.tools.ads;

import android.content.Context;

import br.com.obnelia.tools.ads.controller.UOLNativeAdsListener;
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.ads.model.bean.config.AdsConfigBean;
import br.com.obnelia.tools.ads.model.bean.config.RulesSequenceItemBean;
import br.com.obnelia.tools.ads.model.business.AdsBO;
import br.com.obnelia.tools.ads.model.business.RemoteCustomTargetingBO;
import br.com.obnelia.tools.config.UOLConfigManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Config das propagandas (bloco "ads") e o custom targeting remoto que vai em todas as requisições.
 */
public final class AdsSingleton {

    static AdsSingleton sInstance;

    private AdsConfigBean mAdsBean;
    private final Map<String, String> mRemoteCustomTargeting = new HashMap<>();

    private AdsSingleton() {
    }

    public static synchronized AdsSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new AdsSingleton();
        }
        return sInstance;
    }

    /**
     * Null enquanto initAds não leu o config.
     */
    public AdsConfigBean getAdsBean() {
        return mAdsBean;
    }

    /**
     * Lê o bloco "ads" do config e carrega o custom targeting remoto.
     */
    public void initAds(final Context context, final String appVersion, final String advId) {
        mAdsBean = UOLConfigManager.getInstance().getBean(AdsConfigBean.class);
        new RemoteCustomTargetingBO().loadCustomTargeting(appVersion, advId, context);
    }

    public synchronized Map<String, String> getRemoteCustomTargeting() {
        return new HashMap<>(mRemoteCustomTargeting);
    }

    public synchronized void updateRemoteCustomTargeting(final Map<String, String> customTargeting) {
        mRemoteCustomTargeting.clear();
        if (customTargeting != null) {
            mRemoteCustomTargeting.putAll(customTargeting);
        }
    }

    /**
     * Carrega a propaganda nativa da regra da tag; sem propagandas habilitadas ou sem ad unit para a tag, o
     * listener recebe onAdFailedToLoad(ERROR_CODE_NO_FILL).
     */
    public void loadNativeAds(final String tag, final UOLNativeAdsListener listener,
                              final UOLAdsConfigBean uolAdsConfigBean, final Context context) {
        final RulesSequenceItemBean rule = new AdsBO().getRuleForTag(tag, uolAdsConfigBean);
        if (mAdsBean == null || !mAdsBean.isEnabled() || rule == null || StringUtils.isBlank(rule.getAdUnit())) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            return;
        }

        new AdLoader.Builder(context, rule.getAdUnit())
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(final NativeContentAd nativeContentAd) {
                        listener.onContentAdLoaded(nativeContentAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(final int errorCode) {
                        listener.onAdFailedToLoad(errorCode);
                    }
                })
                .build()
                .loadAd(AdsBO.configureAdRequest(rule, uolAdsConfigBean).build());
    }
}
