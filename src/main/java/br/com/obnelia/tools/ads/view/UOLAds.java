package br.com.obnelia.tools.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.obnelia.tools.ads.AdsSingleton;
import br.com.obnelia.tools.ads.controller.UOLAdsListener;
import br.com.obnelia.tools.ads.controller.UOLAdsViewListener;
import br.com.obnelia.tools.ads.model.bean.AdsType;
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.ads.model.bean.config.RulesSequenceItemBean;
import br.com.obnelia.tools.ads.model.business.AdsBO;
import br.com.obnelia.tools.uolads.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UOLAds extends RelativeLayout implements UOLAdsListener {

    public static final String LOG_TAG = UOLAds.class.getSimpleName();

    public String mAdsTag;
    public AdsType mAdsType;
    public UOLAdsViewListener mView;
    public UOLAdsConfigBean mUOLAdsConfigBean;
    public String mAdUnit;
    public UOLAdsVisibilityListener mAdsVisibilityListener;

    public interface UOLAdsVisibilityListener {
        void onGone();
    }

    public UOLAds(Context context) {
        super(context);
        init(null);
    }

    public UOLAds(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UOLAds(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     *
     * Retorna o ads tag setado no xml
     *
     * @param attrs - AttributeSet do xml
     * @return String do ads tag ou null caso não esteja preenchido no xml
     */
    private String getAdsTag(AttributeSet attrs) {
        String adsTag = null;
        // Each TypedArray is recycled in the finally block, so it is returned to the pool exactly
        // once even when the read throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.UOLAds, 0, 0);
        try {
            adsTag = a.getString(R.styleable.UOLAds_adsTag);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Erro ao pegar a tag da propaganda.");
        } finally {
            a.recycle();
        }

        return adsTag;
    }

    /**
     * Retorna o tipo do ads que deve ser exibido para o usuário
     * @param attrs - AttributeSet do xml
     * @return AdsType relacionado ao tipo de banner ou null caso não esteja descrito no xml
     */
    private AdsType getAdsType(AttributeSet attrs) {
        AdsType adsSize = null;
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.UOLAds, 0, 0);
        try {
            // When the attribute is absent, -1 is passed to AdsType.fromInt. Any exception leaves
            // the type as null.
            adsSize = AdsType.fromInt(a.getInt(R.styleable.UOLAds_adsType, -1));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Erro ao pegar o tipo da propaganda.");
        } finally {
            a.recycle();
        }

        return adsSize;
    }

    /**
     * Inicializa informações do componente
     * @param attrs - AttributeSet do xml
     */
    private void init(AttributeSet attrs) {
        // Views built in code pass null attrs. Their tag can still be set later through
        // updateAdsTag.
        mAdsTag = getAdsTag(attrs);
        mAdsType = getAdsType(attrs);
    }

    /**
     * Inicializa o componente de propaganda de acordo com a configuração de propagandas do App
     */
    private void initializeComponents() {
        // Without the global ads configuration, no rule lookup is done and the plain fallback view
        // is shown instead.
        if(AdsSingleton.getInstance().getAdsBean() != null) {
            //Pega a regra da tag
            //Se a regra existe e a propaganda é alterada ele cria uma nova propaganda

            RulesSequenceItemBean bean = new AdsBO().getRuleForTag(mAdsTag, mUOLAdsConfigBean);
            //Verifica se deve atualizar a propaganda
            if(mAdsTag != null) {
                // A new banner is built when none exists or the rule's ad unit changed, and only
                // if the rule has a non-blank ad unit. An unchanged banner is kept, and a missing
                // rule or blank ad unit clears it.
                boolean updateAd = this.updateAdUnitIfChanged();
                if((mView == null || updateAd) && !this.isAdUnitEmpty()) {
                    this.destroy();
                    mView = new UOLAdsBanner(this.getContext(), mAdsType, bean, mUOLAdsConfigBean);
                    ((UOLAdsBanner) mView).setListener(this);
                } else if (bean == null || this.isAdUnitEmpty()) {
                    //Se não tem regra não tem propaganda
                    this.destroy();
                    mView = null;
                }
            } else {
                //Se a tag não está presente não vai haver propaganda
                mView = null;
            }

            //Se a regra não existe ele limpa o container
            if(mView != null && bean != null) {
                //Altera o id da propaganda que está sendo exibida
                mAdUnit = bean.getAdUnit();

                // Old children are removed first so the container holds a single ad view.
                // Re-adding a view that already has a parent would throw IllegalStateException.
                this.removeAllViews();
                if (mView instanceof View) {
                    //Adiciona a propaganda como view
                    this.addView((View) mView);
                } else if (mView instanceof UOLAdsBanner) {
                    //Atualiza a regra e a configuração do banner
                    ((UOLAdsBanner) mView).setRule(bean);
                    ((UOLAdsBanner) mView).setUOLAdsConfigBean(mUOLAdsConfigBean);
                    // This is null when the banner skipped creating its PublisherAdView, for
                    // example when ads are disabled, Play Services is unavailable or the type is
                    // missing.
                    View bannerView = ((UOLAdsBanner) mView).getAdView();
                    if (bannerView != null) {
                        //Adiciona a propaganda ao container
                        this.addView(bannerView);

                    }
                }
            } else {
                //Se a regra é nula, todo o container de propaganda é destruído e escondido
                this.removeAllViews();
                // Only updateOnResume turns the container VISIBLE again.
                this.setVisibility(GONE);
            }
        }  else {
            showDefaultBanner(null);
        }
    }

    /**
     * Verifica se o id do ad unit exibido foi alterado na regra da tag.
     *
     * @return  true == ad unit alterado;
     */
    private boolean updateAdUnitIfChanged() {
        //Se o ad unit está null é porque não está sendo exibido
        if(mAdUnit != null) {
            RulesSequenceItemBean ruleItemBean = new AdsBO().getRuleForTag(mAdsTag, mUOLAdsConfigBean);

            if(ruleItemBean != null) {
                // This is true only when an ad is shown and a rule still exists with a different
                // ad unit. A missing rule counts as unchanged.
                return !mAdUnit.equals(ruleItemBean.getAdUnit());
            }
        }

        //Se o ad unit esta null é porque nenhum anuncio está sendo exibido
        return false;
    }

    /**
     * Destrói o componente da propaganda.
     */
    public void destroy() {
        if (mView != null) {
            mView.destroy();
        }
    }

    public UOLAdsConfigBean getUOLAdsConfigBean() {
        return mUOLAdsConfigBean;
    }

    /***
     * Verifica se o o id do AdUnit é vazio
     * @return Verdadeiro se o AdUnitId estiver vazio nulo ou String vazia
     */
    public boolean isAdUnitEmpty() {
        AdsBO adsBO = new AdsBO();
        RulesSequenceItemBean rule = adsBO.getRuleForTag(mAdsTag, mUOLAdsConfigBean);
        // isBlank treats null, "" and whitespace-only ad units alike, so " " also means no ad.
        return rule == null || StringUtils.isBlank(rule.getAdUnit());
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onError(RulesSequenceItemBean rule) {
        // A failed load replaces the ad with a solid view in the rule's background color.
        showDefaultBanner(rule);
    }

    /**
     * Limpa as propagandas exibidas e mostra no lugar uma view com a cor de fundo da regra
     * (ou branca, se a regra não tiver cor) quando o tipo da propaganda estiver definido
     * @param rule - regra com a cor de fundo, pode ser nula
     */
    private void showDefaultBanner(RulesSequenceItemBean rule) {

        if (getContext() != null) {
            View v = new View(getContext());
            if (mAdsType != null) {
                if (rule != null && rule.getBackgroundColor() != null && !rule.getBackgroundColor().isEmpty()) {
                    List<Float> colorList = rule.getBackgroundColor();
                    // The color list needs at least four entries: R, G and B as 0-255 values and
                    // alpha as a 0-1 fraction. For example, alpha 0.5 gives (int) 127.5 = 127.
                    int alpha = (int) (colorList.get(3) * 255.0F);
                    v.setBackgroundColor(Color.argb(alpha, colorList.get(0).intValue(), colorList.get(1).intValue(), colorList.get(2).intValue()));
                } else {
                    //Retorna um color branco
                    v.setBackgroundColor(Color.WHITE);
                }
            }

            // The fallback view replaces any ad view, even when mAdsType is null and no background
            // was set.
            this.removeAllViews();
            this.addView(v);
        }
    }

    public void pause() {
        if (this.mView != null) {
            this.mView.pause();
        }
    }

    public void resume() {
        if (this.mView != null) {
            this.mView.resume();
        }
    }

    /**
     * Seta o listener para verificar a visibilidade da propaganda
     *
     * @param listener Chamado quando a propaganda foi retirada
     */
    public void setAdsVisibilityListener(UOLAdsVisibilityListener listener) {
        mAdsVisibilityListener = listener;
    }

    public void setUOLAdsConfigBean(UOLAdsConfigBean uolAdsConfigBean) {
        mUOLAdsConfigBean = uolAdsConfigBean;
    }

    public void updateAdsTag(String adsTag) {
        this.mAdsTag = adsTag;
    }

    /**
     * Atualiza a propaganda de acordo com o estado de resume
     */
    public void updateOnResume() {
        // If ads are disabled but the view is already GONE, the else branch runs. It sets VISIBLE,
        // then update() hides it again and calls onGone.
        if (AdsSingleton.getInstance().getAdsBean() != null && !AdsSingleton.getInstance().getAdsBean().isEnabled()
                && getVisibility() == VISIBLE) {
            setVisibility(GONE);
        } else {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
            update();
        }
    }

    /**
     * Atualiza a propaganda de acordo com o estado do scroll - se a propaganda está na área visível ou não
     */
    public void updateOnScroll() {
        update();
    }

    /**
     * Quando chamado chama o update para verificar se a propaganda deve ser trocada
     */
    public void updateOnSelection() {
        update();
    }

    private void update() {
        // The banner resumed here is the current one, before initializeComponents may replace it.
        this.resume();
        if(AdsSingleton.getInstance().getAdsBean() != null && !AdsSingleton.getInstance().getAdsBean().isEnabled()) {
            this.setVisibility(GONE);
            // onGone fires only for globally disabled ads, not when a missing rule hides the
            // container.
            if(mAdsVisibilityListener != null)
                mAdsVisibilityListener.onGone();
            return;
        }

        if (AdsSingleton.getInstance().getAdsBean() != null) {
            initializeComponents();
            // A request is sent only while the container is visible, so a container hidden for
            // lack of a rule loads nothing.
            if (mView != null && this.getVisibility() == VISIBLE) {
                this.mView.update();
            }
        }else {
            showDefaultBanner(null);
        }
    }
}
