/*
 * Keeps the last poll identifier in shared preferences and tells whether an incoming identifier
 * differs from it. Each check reads the stored value afresh, so a repeat is rejected only after
 * setLastPollIdentifier has stored it.
 */
package br.com.obnelia.tools.timeline.model.business.poll;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;

public class PollBO {

  private static final String KEY_PREFERENCE_LAST_POLL_IDENTIFIER = "KEY_PREFERENCE_LAST_POLL_IDENTIFIER";

  private final Context mContext;

  /**
   * The identifier is kept in the shared preferences of this context's app.
   */
  public PollBO(final Context context) {
    mContext = context;
  }

  public boolean isValidPollIdentifier(final String identifier) {
    String lastPollIdentifier = getLastPollIdentifier();
    // With nothing stored, any identifier passes, even null; once "a" is stored, "b" passes but
    // "a" and null fail.
    return (lastPollIdentifier == null || (identifier != null && !lastPollIdentifier.equals(identifier)));
  }

  public String getLastPollIdentifier() {
    return SharedPreferencesManager.readPreferenceString(mContext, KEY_PREFERENCE_LAST_POLL_IDENTIFIER, null);
  }

  public void setLastPollIdentifier(final String identifier) {
    SharedPreferencesManager.writePreferenceString(mContext,
        KEY_PREFERENCE_LAST_POLL_IDENTIFIER, identifier);
  }

  @VisibleForTesting
  public static String getSharedPreferencesKey() {
    return KEY_PREFERENCE_LAST_POLL_IDENTIFIER;
  }
}
