package br.com.obnelia.tools.ads.controller;

import br.com.obnelia.tools.ads.model.bean.config.RulesSequenceItemBean;

/**
 * Eventos do banner repassados ao container da propaganda.
 */
public interface UOLAdsListener {

    void onAdLeftApplication();

    /**
     * A propaganda da regra não carregou.
     */
    void onError(RulesSequenceItemBean rule);
}
