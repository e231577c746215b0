package br.com.obnelia.tools.log.model.business;

import android.util.Log;

import br.uol.noticias.fabric.UOLFabricManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Log of the app: lines go to logcat, and with {@link UOLLogType#ALL} also to the crash reporter's
 * log; errors with an exception and custom events go to the crash reporter. Nothing is logged while
 * the log is turned off by the config.
 */
public final class UOLLog {

    private UOLLog() {
    }

    public static void d(final String tag, final String message) {
        if (UOLLogManager.getInstance().isEnabled()) {
            Log.d(tag, message);
        }
    }

    public static void i(final UOLLogType type, final String tag, final String message) {
        if (UOLLogManager.getInstance().isEnabled()) {
            Log.i(tag, message);
            UOLFabricManager.getInstance().logCrashlytics(tag + ": " + message);
        }
    }

    public static void w(final String tag, final String message) {
        if (UOLLogManager.getInstance().isEnabled()) {
            Log.w(tag, message);
        }
    }

    public static void w(final String tag, final String message, final Throwable throwable) {
        if (UOLLogManager.getInstance().isEnabled()) {
            Log.w(tag, message, throwable);
        }
    }

    public static void w(final UOLLogType type, final String tag, final String message, final Throwable throwable) {
        if (UOLLogManager.getInstance().isEnabled()) {
            Log.w(tag, message, throwable);
            UOLFabricManager.getInstance().logException(tag + ": " + message, throwable);
        }
    }

    public static void e(final String tag, final String message) {
        if (UOLLogManager.getInstance().isEnabled()) {
            Log.e(tag, message);
        }
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        if (UOLLogManager.getInstance().isEnabled()) {
            Log.e(tag, message, throwable);
            UOLFabricManager.getInstance().logException(tag + ": " + message, throwable);
        }
    }

    public static void e(final UOLLogType type, final String tag, final String message, final Throwable throwable) {
        e(tag, message, throwable);
    }

    public static void customEvent(final String eventName) {
        if (UOLLogManager.getInstance().isEnabled()) {
            UOLFabricManager.getInstance().logCustomEvent(eventName);
        }
    }

    /**
     * Each value is sent as its text; a null value as null.
     */
    public static void customEvent(final String eventName, final Map<String, ?> attributes) {
        if (UOLLogManager.getInstance().isEnabled()) {
            final Map<String, String> eventParameters = new HashMap<>();
            for (final Map.Entry<String, ?> attribute : attributes.entrySet()) {
                eventParameters.put(attribute.getKey(), attribute.getValue() == null ? null : String.valueOf(attribute.getValue()));
            }
            UOLFabricManager.getInstance().logCustomEvent(eventName, eventParameters);
        }
    }
}
