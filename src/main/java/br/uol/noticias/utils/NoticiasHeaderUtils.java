/*
 * Builds extra HTTP headers for a URL from the ad configuration held by the application. The
 * configuration's webviewsMap maps each header name to a map of host suffixes to header values;
 * for every header name, the first suffix matching the URL's host that has a non-null value sets
 * that header. Missing configuration and malformed URLs are reported through the Fabric manager,
 * and the method then returns an empty map.
 */
package br.uol.noticias.utils;

import android.util.Log;

import br.uol.noticias.UolApplication;
import br.uol.noticias.domain.PublicidadeConfig;
import br.uol.noticias.fabric.UOLFabricManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class NoticiasHeaderUtils {

    private static final String LOG_TAG = NoticiasHeaderUtils.class.getSimpleName();

    private NoticiasHeaderUtils() {
    }

    public static Map<String, String> createHeader(String url) {
        // A TreeMap keeps header names sorted; the same map is returned in every branch, empty
        // when nothing matched.
        Map<String, String> headers = new TreeMap<String, String>();
        try {
            URL uri = new URL(url);
            PublicidadeConfig config = UolApplication.getInstance().getPublicidadeConfig();
            if (config != null) {
                Log.d(LOG_TAG, "Verificando a url completa = " + uri);
                Log.d(LOG_TAG, "Verificando a url = " + uri.getHost());
                UOLFabricManager.getInstance().logCrashlytics("Verificando a url. " +
                        "Completa = " + uri +
                        " Host " + uri.getHost());
                if (config.webviewsMap != null && !config.webviewsMap.isEmpty()) {
                    for (Map.Entry<String, Map<String, String>> entry : config.webviewsMap.entrySet()) {
                        Log.d(LOG_TAG, "Map = " + entry.getKey() + " / " + entry.getValue());
                        for (Map.Entry<String, String> hostEntries : entry.getValue().entrySet()) {
                            Log.d(LOG_TAG, "HostMap = " + hostEntries.getKey() + " / " + hostEntries.getValue());
                            // Suffix match on the host: a key example.com matches the host
                            // news.example.com.
                            if (uri.getHost().endsWith(hostEntries.getKey())) {
                                String refererHeader = hostEntries.getValue();
                                if (refererHeader != null) {
                                    headers.put(entry.getKey(), refererHeader);
                                    Log.d(LOG_TAG, "Adicionando header na url: " + entry.getKey() + " - " + refererHeader);
                                    UOLFabricManager.getInstance().logCrashlytics("Adicionando header na url: " + entry.getKey() + " - " + refererHeader);
                                    // Stops at the first non-null match for this header name; the
                                    // remaining header names are still checked.
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A config without any webviews entries adds no header and is reported as a
                    // custom event plus a handled exception.
                    Log.d(LOG_TAG, "Sem configuração de header = " + uri);
                    Map<String, String> eventParameters = new HashMap<String, String>();
                    eventParameters.put("newsUrl", url);
                    UOLFabricManager.getInstance().logCustomEvent("Notícias com problemas (header)", eventParameters);
                    UOLFabricManager.getInstance().logException("Sem configuração de header = " + uri, new Exception("Sem config"));
                }
            } else {
                // With no config at all the same reporting happens under a different event name.
                Log.d(LOG_TAG, "Sem objeto de config, não adicionar header = " + uri);
                Map<String, String> eventParameters = new HashMap<String, String>();
                eventParameters.put("newsUrl", url);
                UOLFabricManager.getInstance().logCustomEvent("Notícias com problemas (config)", eventParameters);
                UOLFabricManager.getInstance().logException("Sem objeto de config, não adicionar header = " + uri, new Exception("Sem config"));
            }
        } catch (MalformedURLException e) {
            // A URL that cannot be parsed is logged and yields the empty map rather than an
            // exception.
            Log.e(LOG_TAG, "Erro ao processar url.", e);
            UOLFabricManager.getInstance().logException("Erro ao processar url = " + url, e);
        }
        return headers;
    }
}
