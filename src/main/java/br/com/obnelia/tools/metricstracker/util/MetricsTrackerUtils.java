package br.com.obnelia.tools.metricstracker.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Utilitários das métricas.
 */
public final class MetricsTrackerUtils {

    private static final String LOG_TAG = MetricsTrackerUtils.class.getSimpleName();

    private MetricsTrackerUtils() {
    }

    /**
     * O id de publicidade do aparelho, que o Miner, o Torromex e a publicidade enviam. Consulta o
     * Google Play services: não pode rodar na thread principal.
     *
     * @return O id, ou null quando o usuário limitou o rastreamento de anúncios ou o Google Play
     * services não o deu.
     */
    @Nullable
    @WorkerThread
    public static String getAdvId(final Context context) {
        try {
            final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info != null && !info.isLimitAdTrackingEnabled() ? info.getId() : null;
        } catch (final Exception e) {
            Log.w(LOG_TAG, "Id de publicidade indisponível: " + e);
            return null;
        }
    }
}
