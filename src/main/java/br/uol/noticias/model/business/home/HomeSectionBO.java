/*
 * Tracks each home section's collapsed state in the default shared preferences under the key
 * COLLAPSE_ plus the section name. A section that was never toggled reads as expanded.
 */
package br.uol.noticias.model.business.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class HomeSectionBO {

  private static final String COLLAPSE_PREFIX_KEY = "COLLAPSE_";

  public boolean isSectionCollapsed(Context context, String sectionName) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String collapseKey = COLLAPSE_PREFIX_KEY + sectionName;

    return prefs.getBoolean(collapseKey, false);
  }

  public void updateSectionCollapseStatus(Context context, String sectionName) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    String collapseKey = COLLAPSE_PREFIX_KEY + sectionName;
    // Toggles rather than sets: an absent key reads false, so the first call stores true and the
    // next stores false.
    editor.putBoolean(collapseKey, !prefs.getBoolean(collapseKey, false));
    editor.apply();
  }

}
