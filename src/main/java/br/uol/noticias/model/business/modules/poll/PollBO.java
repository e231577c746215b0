package br.uol.noticias.model.business.modules.poll;

import androidx.annotation.VisibleForTesting;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;

public class PollBO {

  private static final String KEY_PREFERENCE_LAST_POLL_IDENTIFIER = "KEY_PREFERENCE_LAST_POLL_IDENTIFIER";

  /**
   * Holds only static methods, so it is never instantiated.
   */
  private PollBO() {}

  /**
   * Valid when nothing is stored yet (any identifier passes, even null) or when the identifier
   * differs from the stored one. Once an identifier is stored, null fails.
   */
  public static boolean isValidPollIdentifier(final String identifier) {
    String lastPollIdentifier = SharedPreferencesManager.readPreferenceString(
        UOLApplication.getInstance().getApplicationContext(), KEY_PREFERENCE_LAST_POLL_IDENTIFIER, null);
    return (lastPollIdentifier == null || (identifier != null && !lastPollIdentifier.equals(identifier)));
  }

  public static void setLastPollIdentifier(final String identifier) {
    SharedPreferencesManager.writePreferenceString(UOLApplication.getInstance().getApplicationContext(),
        KEY_PREFERENCE_LAST_POLL_IDENTIFIER, identifier);
  }

  @VisibleForTesting
  public static String getSharedPreferencesKey() {
    return KEY_PREFERENCE_LAST_POLL_IDENTIFIER;
  }
}
