package br.com.obnelia.tools.log.model.business;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Map;

/**
 * Log of the app: lines go to logcat, and with {@link UOLLogType#ALL} also to the crash reporter's
 * log; errors with an exception and custom events go to the crash reporter, which records them once
 * the app's fabric manager has started it. Nothing is logged while the log is turned off by the
 * config.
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
            if (type == UOLLogType.ALL) {
                Crashlytics.log(tag + ": " + message);
            }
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
            if (type == UOLLogType.ALL) {
                Crashlytics.log(tag + ": " + message);
                Crashlytics.logException(throwable);
            }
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
            Crashlytics.log(tag + ": " + message);
            Crashlytics.logException(throwable);
        }
    }

    public static void e(final UOLLogType type, final String tag, final String message, final Throwable throwable) {
        e(tag, message, throwable);
    }

    public static void customEvent(final String eventName) {
        if (UOLLogManager.getInstance().isEnabled()) {
            Answers.getInstance().logCustom(new CustomEvent(eventName));
        }
    }

    /**
     * Each value is sent as its text; a null value as null.
     */
    public static void customEvent(final String eventName, final Map<String, ?> attributes) {
        if (UOLLogManager.getInstance().isEnabled()) {
            final CustomEvent customEvent = new CustomEvent(eventName);
            for (final Map.Entry<String, ?> attribute : attributes.entrySet()) {
                customEvent.putCustomAttribute(attribute.getKey(), attribute.getValue() == null ? null : String.valueOf(attribute.getValue()));
            }
            Answers.getInstance().logCustom(customEvent);
        }
    }
}
