package br.com.obnelia.tools.ads.model.business;

import android.os.SystemClock;

import br.com.obnelia.tools.miner.MinerManager;

import java.util.HashMap;

/**
 * Mede o tempo de carregamento de uma propaganda e o envia ao Miner.
 */
public class AdsLoadingEventsBO {

    public static final String LOADING_TIME_EVENT = "Tempo de carregamento da publicidade";

    private long mLoadingStartTime;

    public void startLoadingStartTime() {
        mLoadingStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Envia os milissegundos desde startLoadingStartTime, com o resultado, o ad unit e o tipo da propaganda.
     */
    public void sendLoadingTotalTimeEvent(final boolean success, final String adUnit, final String adsType) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("ads-status", success ? "sucesso" : "falha");
        params.put("ads-unit", adUnit);
        params.put("ads-type", adsType);
        MinerManager.send(LOADING_TIME_EVENT, params, (int) (SystemClock.elapsedRealtime() - mLoadingStartTime));
    }
}
