/*
 * Gives the base config parser the TrackingMetricsConfigBean type and the "tracking" tag, which
 * names the config section this handler covers.
 */
package br.com.obnelia.tools.metricstracker.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.metricstracker.model.bean.config.TrackingMetricsConfigBean;

/**
 * Handler para validação e criação do ConfigBean do tracker.
 *
 */
public class MetricsRemoteConfigParserHandler extends AbstractConfigParserConfigurator<TrackingMetricsConfigBean> {

    public MetricsRemoteConfigParserHandler() {
        // The class passed here must match the generic type argument above.
        super(TrackingMetricsConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "tracking";
    }
}
