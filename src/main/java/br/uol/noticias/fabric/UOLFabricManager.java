package br.uol.noticias.fabric;

import android.content.Context;
import android.util.Log;

import br.uol.noticias.smartphone.domain.Entry;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

public final class UOLFabricManager {

    private static UOLFabricManager sInstance;

    /**
     * Objeto global para passar a informação de habilitado ou não o Crashlytics.
     */
    private boolean crashlyticsEnabled = false;
    /**
     * Read only by init, as the debuggable setting of the Fabric build.
     */
    private boolean crashlyticsDebugEnabled = false;
    /**
     * Only stored and returned. Nothing in this class acts on it.
     */
    private boolean crashlyticsEasterEggEnabled = false;

    private UOLFabricManager() {
        // Construtor padrão vazio
    }

    public static UOLFabricManager getInstance() {
        if(sInstance == null) {
            sInstance = new UOLFabricManager();
        }
        return sInstance;
    }

    /**
     * Inicia as configurações do Fabric.
     * @param context Contexto de execução da aplicação.
     */
    public void init(Context context) {
        // setCrashlyticsConfigData must be called first. All flags start false, so calling init
        // before it builds nothing and Fabric stays unstarted.
        if(crashlyticsEnabled) {
            Fabric fabric = new Fabric.Builder(context)
                    .kits(new Crashlytics(), new Answers())
                    .debuggable(crashlyticsDebugEnabled)
                    .build();
            // Crashlytics and Answers are started together here. Every logging method below is
            // gated on the same enabled flag this branch checks.
            Fabric.with(fabric);
        }
    }

    /**
     * Define se o Crashlytics está habilitado ou não.
     * @param enabled Valor para informar se está habilitado ou não.
     * @param debugEnabled Valor para informar se o Debug está habilitado ou não.
     * @param easterEggEnabled Valor para informar se o Easter Egg está habilitado ou não.
     */
    public void setCrashlyticsConfigData(boolean enabled, boolean debugEnabled, boolean easterEggEnabled) {
        // Fabric is built only in init, so changes here affect setup only on the next init call.
        // The logging methods read the new enabled value at once.
        this.crashlyticsEnabled = enabled;
        this.crashlyticsDebugEnabled = debugEnabled;
        this.crashlyticsEasterEggEnabled = easterEggEnabled;
    }

    /**
     * Retorna TRUE se o Crashlytics estiver habilitado.
     * @return True - Habilitado. False - Desabilitado.
     */
    public boolean isCrashlyticsEnabled() {
        return crashlyticsEnabled;
    }

    /**
     * Retorna TRUE se o Easter Egg do Crashlytics estiver habilitado.
     * @return True - Habilitado. False - Desabilitado.
     */
    public boolean isCrashlyticsEasterEggEnabled() {
        return crashlyticsEasterEggEnabled;
    }

    /**
     * A null entry is dropped entirely, with no local log either.
     */
    public void logCrashlytics(String tag, Entry entry) {
        if (entry != null) {
            logCrashlytics(tag,
                    entry.getTitle(),
                    entry.getUrl());
        }
    }

    /**
     * The local Log.i line is written whether or not Crashlytics is enabled, and only the remote
     * copy depends on the flag. A null title or URL prints as "null".
     */
    public void logCrashlytics(String tag, String titulo, String url) {
        //Mostra no log local
        Log.i(tag, "Crashlytics log - Título: '" + titulo +
                "' URL: " + url);

        //Envia para o Crashlytics.
        if (getInstance().isCrashlyticsEnabled()) {
            Crashlytics.log("Título: '" + titulo +
                    "' URL: " + url);
        }
    }

    /**
     * Envia parâmetros de log para o Crashlytics.
     * @param logMsg Mensagem a ser enviada.
     */
    public void logCrashlytics(String logMsg) {
        // Null messages are dropped before the enabled check.
        if (logMsg != null) {
            if (getInstance().isCrashlyticsEnabled()) {
                Crashlytics.log(logMsg);
            }
        }
    }

    /**
     * Insere uma chave para seu registro de travamento.
     * @param key Chave de parâmetro.
     * @param value Valor da chave.
     */
    public void setString(String key, String value) {
        if (getInstance().isCrashlyticsEnabled()) {
            Crashlytics.setString(key, value);
        }
    }

    /**
     * Registra exceções no Crashlytics
     * @param logMsg Mensagem de log.
     * @param e Exceção.
     */
    public void logException(String logMsg, Throwable e) {
        // The message is logged before the exception so it appears in the log attached to that
        // report. Nothing is written locally when disabled.
        if (getInstance().isCrashlyticsEnabled()) {
            Crashlytics.log(logMsg);
            Crashlytics.logException(e);
        }
    }

    /**
     * Registra  evento personalizado.
     * @param eventName Nome do evento.
     */
    public void logCustomEvent(String eventName) {
        if (getInstance().isCrashlyticsEnabled()) {
            Answers.getInstance().logCustom(
                    new CustomEvent(eventName));
        }
    }

    /**
     * Registra  evento personalizado.
     * @param eventName Nome do evento.
     * @param eventParameters Parâmetros do evento.
     */
    public void logCustomEvent(String eventName, Map<String,String> eventParameters) {

        if (getInstance().isCrashlyticsEnabled()) {

            // A null parameter map sends the event with no custom attributes. Otherwise each map
            // entry becomes one attribute under its own key.
            CustomEvent customEvent = new CustomEvent(eventName);
            if(eventParameters != null) {
                for(String key : eventParameters.keySet()) {
                    customEvent.putCustomAttribute(key, eventParameters.get(key));
                }
            }

            Answers.getInstance().logCustom(customEvent);
        }
    }
}
