/*
 * Defines named commands, each pairing a display name from a string resource with a synonym list
 * from a string-array resource. Both are read through the application context held by UOLSingleton
 * when the enum class first loads. getVRCommands hands out a sorted, read-only copy of each
 * constant's one-entry map.
 */
package br.uol.noticias.enums;

import br.com.obnelia.tools.base.UOLSingleton;
import br.uol.noticias.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public enum SyncAppLinkCommands {

  HIGHLIGHT(R.string.sync_applink_command_highlight, R.array.sync_applink_command_highlight),
  BACK_STEP(R.string.sync_applink_command_back_step, R.array.sync_applink_command_back_step),
  PLAY_SPEAKER(R.string.sync_applink_command_play_speaker, R.array.sync_applink_command_play_speaker),
  PAUSE_SPEAKER(R.string.sync_applink_command_pause_speaker, R.array.sync_applink_command_pause_speaker),
  CLOSE_SPEAKER(R.string.sync_applink_command_close_speaker, R.array.sync_applink_command_close_speaker);

  private final String mName;
  private final Map<String, List<String>> mVRCommands;

  SyncAppLinkCommands(final int name, final int synonyms) {
    // Runs during enum class initialization, so the singleton's application context must exist
    // before any constant is first touched.
    this.mName = UOLSingleton.getInstance().getApplicationContext().getString(name);

    this.mVRCommands = new HashMap<>();
    this.mVRCommands.put(this.mName, getSynonymsFromResourceId(synonyms));
  }

  public final Map<String, List<String>> getVRCommands() {
    // The TreeMap copy orders the keys and the wrapper blocks changes to the map, but the synonym
    // lists inside are the same ArrayList objects and stay mutable.
    return Collections.unmodifiableMap(new TreeMap<>(this.mVRCommands));
  }

  public final String getName() {
    return this.mName;
  }

  private ArrayList<String> getSynonymsFromResourceId(final int resourceId) {
    final String[] elements = UOLSingleton.getInstance().getApplicationContext().getResources().getStringArray(
        resourceId);
    // The new ArrayList makes the list resizable, unlike the fixed-size view Arrays.asList
    // returns.
    return new ArrayList<>(Arrays.asList(elements));
  }

}
