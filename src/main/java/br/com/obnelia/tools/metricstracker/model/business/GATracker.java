package br.com.obnelia.tools.metricstracker.model.business;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackBean;
import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackCustomDimensionsBean;
import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackCustomMetricsBean;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Classe responsável por envios as métricas para o Google Analytics.
 *
 */
public class GATracker {

    public static final String LOG_TAG = "GATracker";
    /**
     * One tracker per instance, built from the tracking code. Both send paths set the screen name
     * on it right before sending, so every hit carries the screen of its own bean.
     */
    public final Tracker mTracker;

    /**
     * Construtor da classe de envio de métricas do Google Analytics
     *
     * @param context      Contexto para a configuração do tracker.
     * @param trackingCode Código de métricas fornecido pelo Google Analytics.
     */
    public GATracker(Context context, String trackingCode) {
        // GoogleAnalytics.getInstance returns the app-wide analytics instance, so several
        // GATracker objects share it and differ only in their tracker.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        mTracker = analytics.newTracker(trackingCode);
    }

    /**
     * Método para fazer o tratamento das dimensões personalizadas
     *
     * @param metricsTrackBean Bean contendo os dados da métrica a ser enviada.
     * @return Retorna um array de dimensões personalizadas para ser utilizado nas
     * configurações da métrica para a biblioteca do Google Analytics.
     */
    @NotNull
    private SparseArray<String> getCustomDimensions(MetricsTrackBean metricsTrackBean) {
        // Never returns null. With no dimensions bean the array is empty and the hit goes out
        // without custom dimensions.
        SparseArray<String> customDimensions = new SparseArray<>();
        MetricsTrackCustomDimensionsBean customDimensionsBean = metricsTrackBean.getCustomDimensions();
        if (customDimensionsBean != null) {
            Map<String, String> customDimensionsMap = customDimensionsBean.getCustomDimensions();
            for (String key : customDimensionsMap.keySet()) {
                try {
                    // Keys must be plain decimal integers such as "5". A key like "cd5" is logged
                    // and skipped, and the other keys are still used.
                    int customDimension = Integer.parseInt(key);
                    String customDimensionValue = customDimensionsMap.get(key);
                    // SparseArray.put replaces an existing index, so "5" and "05" both map to 5
                    // and whichever is iterated last wins.
                    customDimensions.put(customDimension, customDimensionValue);
                } catch (NumberFormatException e) {
                    Log.e(LOG_TAG, "Erro ao converter a dimensão personalizada: " + key);
                }
            }
        }
        return customDimensions;
    }

    /**
     * Método para fazer o tratamento das métricas personalizadas
     *
     * @param metricsTrackBean Bean contendo os dados da métrica a ser enviada.
     * @return Retorna um array de métricas personalizadas para ser utilizado nas configurações
     * da métrica para a biblioteca do Google Analytics.
     */
    @NotNull
    private SparseArray<Float> getCustomMetrics(MetricsTrackBean metricsTrackBean) {
        SparseArray<Float> customMetrics = new SparseArray<>();
        MetricsTrackCustomMetricsBean customMetricsBean = metricsTrackBean.getCustomMetrics();
        if (customMetricsBean != null) {
            Map<String, Float> customMetricsMap = customMetricsBean.getCustomMetrics();
            for (String key : customMetricsMap.keySet()) {
                try {
                    // Same rule as for dimensions: non-numeric keys are logged and dropped, and a
                    // duplicate index keeps the last value seen.
                    int customMetric = Integer.parseInt(key);
                    Float customMetricValue = customMetricsMap.get(key);
                    customMetrics.put(customMetric, customMetricValue);
                } catch (NumberFormatException e) {
                    Log.e(LOG_TAG, "Erro ao converter a métrica personalizada: " + key);
                }
            }
        }
        return customMetrics;
    }

    /**
     * Método para preparar a métrica do tipo Event para enviar para o Google Analytics.
     *
     * @param track            Código de rastreio.
     * @param screenName       Tela que está enviando a métrica.
     * @param action           Descrição da ação que aconteceu na tela.
     * @param category         Categoria da métrica que está sendo enviada.
     * @param label            Label/Descrição da ação.
     * @param value            Valor da métrica.
     * @param customDimensions Array de dimensões personalizadas para enviar a métrica.
     * @param customMetrics    Array de métricas personalizadas para enviar a métrica.
     */
    private void sendEventTrack(String track, String screenName, String action, String category,
                                String label, Long value, SparseArray<String> customDimensions,
                                SparseArray<Float> customMetrics) {
        String builderLog = "Enviando a track (Event): " +
                track +
                " - Action: " +
                action +
                " - Category: " +
                category +
                " - Label: " +
                label +
                " - Value: " +
                value +
                " - ScreenName: " +
                screenName +
                " - Custom Dimensions: " +
                customDimensions +
                " - Custom Metrics: " +
                customMetrics;

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setAction(action);
        eventBuilder.setCategory(category);
        // Action and category are always set. Label and value are optional and only added when
        // non-null.
        if (label != null) {
            eventBuilder.setLabel(label);
        }
        if (value != null) {
            eventBuilder.setValue(value);
        }
        // keyAt walks the indexes in ascending order, so dimensions are applied from lowest to
        // highest index.
        for (int i = 0; i < customDimensions.size(); i++) {
            eventBuilder.setCustomDimension(customDimensions.keyAt(i), customDimensions.get(customDimensions.keyAt(i)));
        }
        for (int i = 0; i < customMetrics.size(); i++) {
            eventBuilder.setCustomMetric(customMetrics.keyAt(i), customMetrics.get(customMetrics.keyAt(i)));
        }
        // The screen name stays set on the tracker after this call and also applies to later hits
        // that don't set it again.
        mTracker.setScreenName(screenName);
        mTracker.send(eventBuilder.build());
    }

    /**
     * Método para preparar a métrica do tipo ScreenView para enviar para o Google Analytics.
     *
     * @param track            Código de rastreio.
     * @param screenName       Tela que está enviando a métrica.
     * @param customDimensions Array de dimensões personalizadas para enviar a métrica.
     * @param customMetrics    Array de métricas personalizadas para enviar a métrica.
     */
    private void sendScreenViewTrack(String track, String screenName,
                                     SparseArray<String> customDimensions,
                                     SparseArray<Float> customMetrics) {
        String builderLog = "Enviando a track (ScreenView): " +
                track +
                " - ScreenName: " +
                screenName +
                " - Custom Dimensions: " +
                customDimensions +
                " - Custom Metrics: " +
                customMetrics;

        // Screen views carry only the screen name plus custom dimensions and metrics, with no
        // action, category, label or value.
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        for (int i = 0; i < customDimensions.size(); i++) {
            screenViewBuilder.setCustomDimension(customDimensions.keyAt(i), customDimensions.get(customDimensions.keyAt(i)));
        }
        for (int i = 0; i < customMetrics.size(); i++) {
            screenViewBuilder.setCustomMetric(customMetrics.keyAt(i), customMetrics.get(customMetrics.keyAt(i)));
        }
        mTracker.setScreenName(screenName);
        mTracker.send(screenViewBuilder.build());
    }

    /**
     * Método para enviar a métrica para o Google Analytics.
     *
     * @param metricsTrackBean Bean contendo os dados da métrica a ser enviada.
     */
    public void sendTrack(MetricsTrackBean metricsTrackBean) {
        // Both arrays are built before the type is checked, so key parsing and its error logs
        // happen for every bean.
        SparseArray<String> customDimensions = getCustomDimensions(metricsTrackBean);
        SparseArray<Float> customMetrics = getCustomMetrics(metricsTrackBean);
        // Only ACTION and SCREEN_VIEW send a hit, and any other type is silently ignored. A null
        // type throws NullPointerException at this switch.
        switch (metricsTrackBean.getType()) {
            case ACTION:
                sendEventTrack(metricsTrackBean.getTrack(),
                        metricsTrackBean.getScreenName(),
                        metricsTrackBean.getAction(),
                        metricsTrackBean.getCategory(),
                        metricsTrackBean.getLabel(),
                        metricsTrackBean.getValue(),
                        customDimensions,
                        customMetrics);
                break;
            case SCREEN_VIEW:
                sendScreenViewTrack(metricsTrackBean.getTrack(),
                        metricsTrackBean.getScreenName(),
                        customDimensions,
                        customMetrics);
                break;
        }
    }
}
