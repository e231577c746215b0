package br.com.obnelia.tools.base.model.persistence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {

    /**
     * CityBO and the push migration tell "never chosen" from a stored false with hasPreference.
     */
    @Test
    @SuppressWarnings("deprecation")
    public void storedFalseIsPresentUntilRemoved() {
        final Context context = RuntimeEnvironment.getApplication();
        assertFalse(SharedPreferencesManager.hasPreference(context, "geo"));

        SharedPreferencesManager.writePreferenceBoolean(context, "geo", false);
        assertTrue(SharedPreferencesManager.hasPreference(context, "geo"));
        assertFalse(SharedPreferencesManager.readPreferenceBoolean(context, "geo", true));
        // The values live in the app's default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).contains("geo"));

        SharedPreferencesManager.removePreference(context, "geo");
        assertFalse(SharedPreferencesManager.hasPreference(context, "geo"));
        assertTrue(SharedPreferencesManager.readPreferenceBoolean(context, "geo", true));
    }
}
