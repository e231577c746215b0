package br.com.obnelia.tools.metricstracker.model.bean.proxy;

import java.io.Serializable;

/**
 * Um hit pronto para o {@link br.com.obnelia.tools.metricstracker.model.business.GATracker}: o tipo,
 * a tela, os dados do evento (nas ações) e as dimensões e métricas personalizadas.
 */
public class MetricsTrackBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Tipo do hit: visualização de tela ou evento.
     */
    public enum Type {
        SCREEN_VIEW,
        ACTION
    }

    private Type mType;
    private String mTrack;
    private String mScreenName;
    private String mCategory;
    private String mAction;
    private String mLabel;
    private Long mValue;
    private MetricsTrackCustomDimensionsBean mCustomDimensions;
    private MetricsTrackCustomMetricsBean mCustomMetrics;

    public Type getType() {
        return mType;
    }

    public void setType(final Type type) {
        mType = type;
    }

    public String getTrack() {
        return mTrack;
    }

    public void setTrack(final String track) {
        mTrack = track;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(final String screenName) {
        mScreenName = screenName;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(final String category) {
        mCategory = category;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(final String action) {
        mAction = action;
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

    public MetricsTrackCustomDimensionsBean getCustomDimensions() {
        return mCustomDimensions;
    }

    public void setCustomDimensions(final MetricsTrackCustomDimensionsBean customDimensions) {
        mCustomDimensions = customDimensions;
    }

    public MetricsTrackCustomMetricsBean getCustomMetrics() {
        return mCustomMetrics;
    }

    public void setCustomMetrics(final MetricsTrackCustomMetricsBean customMetrics) {
        mCustomMetrics = customMetrics;
    }

    @Override
    public String toString() {
        return mType + " " + mTrack + " [" + mScreenName + "] " + mCategory + "/" + mAction + "/" + mLabel
                + " " + mCustomDimensions + " " + mCustomMetrics;
    }
}
