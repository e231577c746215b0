package br.com.obnelia.tools.metricstracker.model.bean;

import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType;
import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Base das métricas de tela enviadas pelo {@link br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager}.
 * Cada tela cria a sua, com o nome da track, e preenche o que a descreve (tipo, título, nome da
 * tela); o manager transforma a track num hit do Google Analytics com as dimensões personalizadas
 * que o {@link br.com.obnelia.tools.metricstracker.model.business.TrackerBO} gera a partir dela.
 */
public class MetricsSendTrackBaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Separador dos pedaços do nome da tela.
     */
    public static final String SNIPPET_SEPARATOR = " - ";

    private final String mTrack;
    private final ArrayList<KeyValuePair> mParams = new ArrayList<>();
    private MetricsScreenType mScreenType;
    private String mScreenName;
    private String mTitle;
    private Long mPhotoId;
    private String mPushWithPhoto;
    private String mFilter;
    private Boolean mInsideExperiment;
    private Float mMetricValue;
    private ArrayList<String> mScreenList = new ArrayList<>();

    /**
     * @param track Nome da track.
     */
    public MetricsSendTrackBaseBean(final String track) {
        mTrack = track;
    }

    public String getTrack() {
        return mTrack;
    }

    /**
     * Parâmetros que descrevem a track (seção, título...), na ordem em que foram adicionados.
     */
    public void addParam(final String key, final String value) {
        mParams.add(new KeyValuePair(key, value));
    }

    public List<KeyValuePair> getParams() {
        return Collections.unmodifiableList(mParams);
    }

    public MetricsScreenType getScreenType() {
        return mScreenType;
    }

    public void setScreenType(final MetricsScreenType screenType) {
        mScreenType = screenType;
    }

    /**
     * @return O nome da tela montado com {@link #setScreenNameWithSnippets(String...)}, ou o nome
     * da track enquanto nenhum foi montado.
     */
    public String getScreenName() {
        return mScreenName != null ? mScreenName : mTrack;
    }

    /**
     * @return O nome da tela montado com {@link #setScreenNameWithSnippets(String...)}, ou null.
     */
    public String getScreenNameWithSnippets() {
        return mScreenName;
    }

    /**
     * O nome da tela de um pedaço só (a forma de propriedade, para o Kotlin).
     */
    public void setScreenNameWithSnippets(final String snippet) {
        setScreenNameWithSnippets(new String[] {snippet});
    }

    /**
     * Monta o nome da tela com os pedaços não vazios, na ordem, separados por
     * {@link #SNIPPET_SEPARATOR}: ("secoes", "esporte") dá "secoes - esporte".
     */
    public void setScreenNameWithSnippets(final String... snippets) {
        final List<String> parts = new ArrayList<>();
        if (snippets != null) {
            for (final String snippet : snippets) {
                if (StringUtils.isNotBlank(snippet)) {
                    parts.add(snippet.trim());
                }
            }
        }
        mScreenName = parts.isEmpty() ? null : StringUtils.join(parts, SNIPPET_SEPARATOR);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(final String title) {
        mTitle = title;
    }

    public Long getPhotoId() {
        return mPhotoId;
    }

    public void setPhotoId(final Long photoId) {
        mPhotoId = photoId;
    }

    /**
     * @return "com" ou "sem" para uma track de push, conforme a notificação trouxe imagem; null nas
     * outras.
     */
    public String isPushWithPhoto() {
        return mPushWithPhoto;
    }

    public void setPushWithPhoto(final boolean pushWithPhoto) {
        mPushWithPhoto = pushWithPhoto ? "com" : "sem";
    }

    public String getFilter() {
        return mFilter;
    }

    public void setFilter(final String filter) {
        mFilter = filter;
    }

    /**
     * @return Se a tela está num experimento; null quando isso não se aplica a ela.
     */
    public Boolean isInsideExperiment() {
        return mInsideExperiment;
    }

    public void setInsideExperiment(final Boolean insideExperiment) {
        mInsideExperiment = insideExperiment;
    }

    /**
     * @return Tempo de uso da tela (métrica personalizada 2), ou null.
     */
    public Float getMetricValue() {
        return mMetricValue;
    }

    public void setMetricValue(final float metricValue) {
        mMetricValue = metricValue;
    }

    /**
     * @return O caminho de telas até esta, que o manager preenche antes do envio.
     */
    public List<String> getScreenList() {
        return mScreenList;
    }

    public void setScreenList(final List<String> screenList) {
        mScreenList = screenList != null ? new ArrayList<>(screenList) : new ArrayList<String>();
    }

    /**
     * O hit desta track, sem as dimensões e métricas personalizadas: uma visualização da tela.
     */
    public MetricsTrackBean createTrackBean() {
        final MetricsTrackBean trackBean = new MetricsTrackBean();
        trackBean.setType(MetricsTrackBean.Type.SCREEN_VIEW);
        trackBean.setTrack(mTrack);
        trackBean.setScreenName(getScreenName());
        return trackBean;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + mTrack + ", " + getScreenName() + "]";
    }
}
