package br.com.obnelia.tools.metricstracker;

import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.metricstracker.controller.MetricsTrackerScreenListener;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.metricstracker.model.bean.config.MetricsConfigBean;
import br.com.obnelia.tools.metricstracker.model.bean.config.TrackingMetricsConfigBean;
import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackBean;
import br.com.obnelia.tools.metricstracker.model.bean.proxy.MetricsTrackCustomDimensionsBean;
import br.com.obnelia.tools.metricstracker.model.business.GATracker;
import br.com.obnelia.tools.metricstracker.model.business.TrackerBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Gerenciador das métricas do Google Analytics. Cada track enviada vira um hit em cada tracker
 * ligado da seção "tracking" do config: o {@link TrackerBO} gera as dimensões e métricas
 * personalizadas da track (caminho de telas, tipo, título... e as dimensões base do tracker), as
 * dimensões da aplicação ({@link #addCustomDimension(String, String)}) vão por cima, e o
 * {@link GATracker} do código do tracker envia o hit.
 */
public final class UOLMetricsTrackerManager {

    private static final String LOG_TAG = UOLMetricsTrackerManager.class.getSimpleName();

    static UOLMetricsTrackerManager sInstance;

    private final TrackerBO mTrackerBO = new TrackerBO();
    private final Map<String, GATracker> mTrackers = new HashMap<>();
    private final Map<String, String> mAppCustomDimensions = new LinkedHashMap<>();
    private Context mContext;

    private UOLMetricsTrackerManager() {
    }

    public static synchronized UOLMetricsTrackerManager getInstance() {
        if (sInstance == null) {
            sInstance = new UOLMetricsTrackerManager();
        }
        return sInstance;
    }

    /**
     * Deve rodar antes dos envios: sem ele as tracks são descartadas.
     *
     * @param context Contexto da aplicação.
     */
    public synchronized void init(final Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Dimensão personalizada da aplicação, enviada em todos os hits seguintes (por exemplo o caso do
     * experimento sorteado). Um índice já presente recebe o novo valor.
     *
     * @param index Índice da dimensão, em texto ("18").
     * @param value Valor.
     */
    public synchronized void addCustomDimension(final String index, final String value) {
        mAppCustomDimensions.put(index, value);
    }

    /**
     * Envia uma track; o caminho de telas é só a tela da própria track.
     */
    public void sendTrack(final MetricsSendTrackBaseBean track) {
        sendTrack(track, null);
    }

    /**
     * Envia uma track com o caminho de telas do listener (as dimensões 5 a 8).
     *
     * @param track          Track a enviar.
     * @param screenListener Quem dá o caminho de telas até a da track; null para só a tela da track.
     */
    public synchronized void sendTrack(final MetricsSendTrackBaseBean track,
                                       final MetricsTrackerScreenListener screenListener) {
        if (track == null) {
            return;
        }
        if (mContext == null) {
            Log.e(LOG_TAG, "Metrics tracker não inicializado. A track não será enviada: " + track);
            return;
        }
        final TrackingMetricsConfigBean config = UOLConfigManager.getInstance().getBean(TrackingMetricsConfigBean.class);
        if (config == null) {
            Log.e(LOG_TAG, "Sem configuração de métricas. A track não será enviada: " + track);
            return;
        }

        track.setScreenList(getScreenList(track, screenListener));
        for (final MetricsConfigBean metricsConfig : config.getMetrics()) {
            if (metricsConfig.isEnabled() && StringUtils.isNotBlank(metricsConfig.getTrackingCode())) {
                final MetricsTrackBean trackBean = track.createTrackBean();
                final MetricsTrackCustomDimensionsBean customDimensions = mTrackerBO.generateCustomDimensions(
                        metricsConfig, track, metricsConfig.isSkipCustomDimensionsBase());
                customDimensions.putCustomDimensions(mAppCustomDimensions);
                trackBean.setCustomDimensions(customDimensions);
                trackBean.setCustomMetrics(mTrackerBO.generateCustomMetrics(track));
                getTracker(metricsConfig.getTrackingCode()).sendTrack(trackBean);
            }
        }
    }

    private static List<String> getScreenList(final MetricsSendTrackBaseBean track,
                                              final MetricsTrackerScreenListener screenListener) {
        final List<String> screenList = screenListener != null ? screenListener.getScreenList() : null;
        if (screenList != null) {
            return screenList;
        }
        return StringUtils.isNotBlank(track.getScreenName())
                ? Collections.singletonList(track.getScreenName()) : new ArrayList<String>();
    }

    /**
     * Um GATracker por código, criado no primeiro envio para ele.
     */
    private GATracker getTracker(final String trackingCode) {
        GATracker tracker = mTrackers.get(trackingCode);
        if (tracker == null) {
            tracker = new GATracker(mContext, trackingCode);
            mTrackers.put(trackingCode, tracker);
        }
        return tracker;
    }
}
