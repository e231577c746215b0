package br.com.obnelia.tools.ads.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import br.com.obnelia.tools.ads.AdsSingleton;
import br.com.obnelia.tools.ads.controller.UOLAdsListener;
import br.com.obnelia.tools.ads.controller.UOLAdsViewListener;
import br.com.obnelia.tools.ads.model.bean.AdsType;
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.ads.model.bean.config.RulesSequenceItemBean;
import br.com.obnelia.tools.ads.model.bean.config.SizeBean;
import br.com.obnelia.tools.ads.model.business.AdsBO;
import br.com.obnelia.tools.ads.model.business.AdsLoadingEventsBO;
import br.com.obnelia.tools.miner.MinerManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class UOLAdsBanner extends AdListener implements UOLAdsViewListener {

    public static final String LOG_TAG = UOLAdsBanner.class.getSimpleName();
    public static final int HORIZONTAL_ADS_MARGIN = 10;
    public static final int REQUEST_RESOLVE_ERROR = 1001;

    public AdsType mAdsType;
    public RulesSequenceItemBean mRule;
    public PublisherAdView mAdView;
    public UOLAdsConfigBean mUOLAdsConfigBean;
    public UOLAdsListener mUOLAdsListener;
    public AdsLoadingEventsBO mAdsEvent;

    public UOLAdsBanner(Context context, AdsType adsType, RulesSequenceItemBean rule, UOLAdsConfigBean uolAdsConfigBean) {
        mUOLAdsConfigBean = uolAdsConfigBean;
        mRule = rule;
        mAdsType = adsType;
        mAdsEvent = new AdsLoadingEventsBO();
        this.init(context);
    }

    private float getDeviceWidthDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts the screen width to dp. For example, 1080 px at density 3.0 is 360 dp.
        float width = displayMetrics.widthPixels / displayMetrics.density;

        return width;
    }

    /**
     * Inicializa todas as informações do banner
     */
    private void init(Context context) {
        // With ads disabled, mAdView stays null, so pause, resume, update and destroy do nothing.
        if (AdsSingleton.getInstance().getAdsBean() != null && !AdsSingleton.getInstance().getAdsBean().isEnabled()) {
            return;
        }

        //Verifica se o GooglePlayServices tem uma versao compativel com a lib
        final int googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {
            if (AdsSingleton.getInstance().getAdsBean() != null) {
                //Seta o tipo de AdSize do banner passado como parametro

                if (mAdsType != null) {
                    mAdView = new PublisherAdView(context);
                    mAdView.setAdUnitId(mRule.getAdUnit());

                    switch (mAdsType) {
                        case RECTANGLE:
                            mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                            break;
                        case STAMP:
                            // Fixed 120x35 dp size.
                            mAdView.setAdSizes(new AdSize(120, 35));
                            break;
                        case MULTISIZED_RECTANGLE:
                            //Pega o tamanho do device
                            float deviceWidthDp = getDeviceWidthDp(context);

                            //Variável usada para pegar o SiezeBean da lista de tamanhos de propagandas da OWL
                            SizeBean owlCompatibleSizeBean = null;

                            //Verifica se a lista de tamanhos não é vazia e se não é nula
                            if(mRule.getCrops() != null && !mRule.getCrops().isEmpty()) {
                                //Chamada que sets os tamanhos compatíveis com o tamanho da tela para a propaganda
                                for(SizeBean sizeBean : mRule.getCrops()) {
                                    // Crops are scanned in list order and the scan stops at the
                                    // first one that is too wide, so the list is expected in
                                    // ascending width. The last crop that fits wins, with 10 dp
                                    // kept free on each side. At 360 dp, crops 300, 320 and 350
                                    // pick 320, because 350 would need 370 dp.
                                    if((deviceWidthDp >= (sizeBean.getX() + HORIZONTAL_ADS_MARGIN * 2))) {
                                        owlCompatibleSizeBean = sizeBean;
                                    } else {
                                        break;
                                    }
                                }

                                if(owlCompatibleSizeBean != null) {
                                    //Informa qual o melhor tamanho que a dfp pode adicionar a propaganda
                                    mAdView.setAdSizes(new AdSize(owlCompatibleSizeBean.getX(), owlCompatibleSizeBean.getY()));
                                }
                            }

                            //Se a flag para mostrar as propagandas da dfp ele seta junto com o compativel da OWL
                            if(mRule.shouldMultisizedIncludeSdkSizes() || owlCompatibleSizeBean == null) {
                                //Cria lista de tamanhos de propaganda da dfp
                                ArrayList<AdSize> dfpCompatibleSizeBeanList = new ArrayList<>();
                                // Se adicionar um novo tamanho de propaganda, sempre adicione ao final por conta do "break"

                                dfpCompatibleSizeBeanList.add(AdSize.MEDIUM_RECTANGLE);

                                // Stays null when no SDK size fits or when the chosen crop is
                                // already at least as wide, so the crop size set above is kept.
                                AdSize dfpCompatibleSizeBean = null;
                                int compatibleSizeWidth = 0;

                                if(owlCompatibleSizeBean != null) {
                                    compatibleSizeWidth = owlCompatibleSizeBean.getX();
                                }

                                //Chamada que sets os tamanhos compatíveis com o tamanho da tela para a propaganda
                                for(AdSize sizeBean : dfpCompatibleSizeBeanList) {
                                    // MEDIUM_RECTANGLE is 300 dp wide and needs a device at least
                                    // 320 dp wide. It is used only when wider than the crop, and
                                    // then setAdSizes replaces the crop size.
                                    if(deviceWidthDp >= sizeBean.getWidth() + HORIZONTAL_ADS_MARGIN * 2) {
                                        //Para quando o DFP size já é coberto pelo crop da OWL
                                        if(compatibleSizeWidth >= sizeBean.getWidth()) {
                                            break;
                                        }

                                        dfpCompatibleSizeBean = sizeBean;
                                    } else {
                                        break;
                                    }
                                }

                                if(dfpCompatibleSizeBean != null) {
                                    //Informa qual o melhor tamanho que a dfp pode adicionar a propaganda
                                    mAdView.setAdSizes(dfpCompatibleSizeBean);
                                }
                            }
                            break;
                        case BANNER:
                            // A null flag counts as disabled.
                            if((mRule.isSmartBannerEnabled() != null) && (mRule.isSmartBannerEnabled())) {
                                mAdView.setAdSizes(AdSize.SMART_BANNER);
                            } else {
                                mAdView.setAdSizes(AdSize.BANNER);
                            }
                            break;
                        case LARGE_BANNER:
                            mAdView.setAdSizes(AdSize.LARGE_BANNER);
                            break;
                    }
                }

                if (mAdView != null) {
                    mAdView.setAdListener(this);
                }
            }
        } else {
            // The error dialog needs an Activity. Its result comes back with request code 1001.
            if (context instanceof Activity){
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(googlePlayServicesAvailable,
                        (Activity) context, REQUEST_RESOLVE_ERROR);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            } else {
                Log.e(LOG_TAG, "O contexto passado para o init não é uma instancia da activity. Não irá exibir o dialog do google service.");
            }
        }
    }

    public void clearView() {
        if (mAdView != null) {
            mAdView.removeAllViews();
        }
    }

    /**
     * Destrói a propaganda
     */
    @Override
    public void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Retorna o mAdView do anuncio
     */
    public View getAdView() {
        return mAdView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Loading time is reported first, then the error code goes to MinerManager, then the
        // container is told to show the rule's fallback color.
        mAdsEvent.sendLoadingTotalTimeEvent(false, mAdView.getAdUnitId(), mAdsType.getText());
        HashMap<String,String> errorMap = new HashMap<>();
        errorMap.put("ads-error", Integer.toString(errorCode));
        MinerManager.send("Falha no carregamento da publicidade", errorMap);
        if (mUOLAdsListener != null) {
            mUOLAdsListener.onError(mRule);
        }
    }

    @Override
    public void onAdLeftApplication() {

        if(mUOLAdsListener != null) {
            mUOLAdsListener.onAdLeftApplication();
        }
    }

    @Override
    public void onAdLoaded() {
        mAdsEvent.sendLoadingTotalTimeEvent(true, mAdView.getAdUnitId(), mAdsType.getText());
    }

    @Override
    public void onAdOpened() {

    }

    /**
     * Pausa a propaganda
     */
    @Override
    public void pause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Da resume na propaganda
     */
    @Override
    public void resume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Seta por onde o usuário pode tratar o erro recebido
     */
    public void setListener(UOLAdsListener uolAdsListener) {
        mUOLAdsListener = uolAdsListener;
    }

    /***
     * Seta a regra para o ad unit
     * @param rule - Entidade com os dados relacionados a regra para o ad unit
     */
    public void setRule(RulesSequenceItemBean rule) {
        mRule = rule;
    }

    public void setUOLAdsConfigBean(UOLAdsConfigBean uolAdsConfigBean) {
        mUOLAdsConfigBean = uolAdsConfigBean;
    }

    /**
     * Atualiza a propaganda
     */
    @Override
    public void update() {
        if (mAdView != null) {
            PublisherAdRequest.Builder builder = AdsBO.configureAdRequest(mRule, mUOLAdsConfigBean);
            try {
                PublisherAdRequest request = builder.build();
                // The ad loads asynchronously, so the timer started right after this call is
                // already running when onAdLoaded or onAdFailedToLoad reports the total time.
                mAdView.loadAd(request);
                //Seta o timer de carregamento da propaganda
                mAdsEvent.startLoadingStartTime();

                //Monta as informações da requisição do ad unit
                final String msg = "[UOLAds] Ads request: " + mAdView.getAdUnitId() +
                        "\nCustomTargeting: " + request.getCustomTargeting() +
                        "\nContentUrl: " + request.getContentUrl() +
                        "\nLocation: " + request.getLocation();
            } catch (Exception e) {
                // A failure while building or sending the request takes the same fallback path as
                // a failed load.
                Log.e(LOG_TAG, "Error on loading ads", e);
                if (mUOLAdsListener != null) {
                    mUOLAdsListener.onError(mRule);
                }
            }
        }
    }
}
