package br.com.obnelia.tools.metricstracker.model.bean;

import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackBean;

/**
 * Base das métricas de ação (evento do Google Analytics): a tela onde a ação aconteceu é a categoria
 * do evento, e a ação, a sua ação.
 */
public class ActionMetricsSendTrackBaseBean extends MetricsSendTrackBaseBean {

    private static final long serialVersionUID = 1L;

    private final String mAction;
    private String mLabel;
    private Long mValue;

    /**
     * @param screen Tela onde a ação aconteceu.
     * @param action Descrição da ação.
     */
    public ActionMetricsSendTrackBaseBean(final String screen, final String action) {
        super(screen);
        mAction = action;
        setScreenNameWithSnippets(screen);
    }

    public String getAction() {
        return mAction;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(final String label) {
        mLabel = label;
    }

    public Long getValue() {
        return mValue;
    }

    public void setValue(final Long value) {
        mValue = value;
    }

    @Override
    public MetricsTrackBean createTrackBean() {
        final MetricsTrackBean trackBean = super.createTrackBean();
        trackBean.setType(MetricsTrackBean.Type.ACTION);
        trackBean.setCategory(getScreenName());
        trackBean.setAction(mAction);
        trackBean.setLabel(mLabel);
        trackBean.setValue(mValue);
        return trackBean;
    }
}
