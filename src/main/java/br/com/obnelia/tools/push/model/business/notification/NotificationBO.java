package br.com.obnelia.tools.push.model.business.notification;

import android.content.Context;

import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;

/**
 * Escolhas do usuário de som e vibração dos alertas de push. From Android O on they belong to the
 * notification channel, so these apply only to the notifications built below O.
 */
public class NotificationBO {

    public static final String ALERT_SOUND_ENABLED_KEY = "br.com.obnelia.tools.push.ALERT_SOUND_ENABLED";
    public static final String ALERT_VIBRATION_ENABLED_KEY = "br.com.obnelia.tools.push.ALERT_VIBRATION_ENABLED";

    /**
     * Both are on until the user turns them off.
     */
    public boolean isAlertSoundEnabled(final Context context) {
        return SharedPreferencesManager.readPreferenceBoolean(context, ALERT_SOUND_ENABLED_KEY, true);
    }

    public void setAlertSoundEnabled(final Context context, final boolean enabled) {
        SharedPreferencesManager.writePreferenceBoolean(context, ALERT_SOUND_ENABLED_KEY, enabled);
    }

    public boolean isAlertVibrationEnabled(final Context context) {
        return SharedPreferencesManager.readPreferenceBoolean(context, ALERT_VIBRATION_ENABLED_KEY, true);
    }

    public void setAlertVibrationEnabled(final Context context, final boolean enabled) {
        SharedPreferencesManager.writePreferenceBoolean(context, ALERT_VIBRATION_ENABLED_KEY, enabled);
    }
}
