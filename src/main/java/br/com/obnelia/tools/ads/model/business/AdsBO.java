package br.com.obnelia.tools.ads.model.business;

import br.com.obnelia.tools.ads.AdsSingleton;
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.ads.model.bean.config.AdsConfigBean;
import br.com.obnelia.tools.ads.model.bean.config.RulesSequenceItemBean;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Map;

/**
 * Regras das propagandas do config e montagem das requisições.
 */
public class AdsBO {

    /**
     * @return a primeira regra do config com a tag, ou null sem tag, sem config ou sem regra para ela.
     */
    public RulesSequenceItemBean getRuleForTag(final String tag, final UOLAdsConfigBean uolAdsConfigBean) {
        final AdsConfigBean adsBean = AdsSingleton.getInstance().getAdsBean();
        if (tag != null && adsBean != null && adsBean.getRulesSequence() != null) {
            for (final RulesSequenceItemBean rule : adsBean.getRulesSequence()) {
                if (tag.equals(rule.getTag())) {
                    return rule;
                }
            }
        }
        return null;
    }

    /**
     * Requisição com o custom targeting remoto e os parâmetros de segmentação da tela (uma chave repetida
     * fica com o valor da tela).
     */
    public static PublisherAdRequest.Builder configureAdRequest(final RulesSequenceItemBean rule,
                                                               final UOLAdsConfigBean uolAdsConfigBean) {
        final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        addCustomTargeting(builder, AdsSingleton.getInstance().getRemoteCustomTargeting());
        if (uolAdsConfigBean != null) {
            addCustomTargeting(builder, uolAdsConfigBean.getParams());
        }
        return builder;
    }

    private static void addCustomTargeting(final PublisherAdRequest.Builder builder, final Map<String, String> params) {
        if (params != null) {
            for (final Map.Entry<String, String> param : params.entrySet()) {
                builder.addCustomTargeting(param.getKey(), param.getValue());
            }
        }
    }
}
