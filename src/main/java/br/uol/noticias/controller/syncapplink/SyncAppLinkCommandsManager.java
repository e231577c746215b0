package br.uol.noticias.controller.syncapplink;

import static br.uol.noticias.enums.SyncAppLinkCommands.BACK_STEP;
import static br.uol.noticias.enums.SyncAppLinkCommands.CLOSE_SPEAKER;
import static br.uol.noticias.enums.SyncAppLinkCommands.HIGHLIGHT;
import static br.uol.noticias.enums.SyncAppLinkCommands.PAUSE_SPEAKER;
import static br.uol.noticias.enums.SyncAppLinkCommands.PLAY_SPEAKER;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class is responsible for setting All VRCommands to each Step of the App
 */
public final class SyncAppLinkCommandsManager {

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static SyncAppLinkCommandsManager sInstance;

    /**
     * Outer keys are SyncAppLinkCommands ordinals, so the TreeMap iterates in enum declaration
     * order, and reordering the enum changes both keys and order.
     */
    private final Map<Integer, Map<String, List<String>>> mHomeStepCommands;
    private final Map<Integer, Map<String, List<String>>> mSpeakerStepCommands;
    private final Map<Integer, Map<String, List<String>>> mBackStepCommand;

    private SyncAppLinkCommandsManager() {
        mHomeStepCommands = new TreeMap<>();
        mSpeakerStepCommands = new TreeMap<>();
        mBackStepCommand = new TreeMap<>();

        // The maps are filled only here, so each instance holds a fixed command set.
        populateHomeStepCommands();
        populateSpeakerStepCommands();
        populateBackStepCommand();
    }

    /**
     * Returns a singleton instance of this class
     *
     * @return current instance
     */
    public static synchronized SyncAppLinkCommandsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SyncAppLinkCommandsManager();
        }

        return sInstance;
    }

    /**
     * Returns a copy of the map containing all VRCommands for HomeScreenStep
     *
     * @return map containing many VRCommands
     */
    public final Map<Integer, Map<String, List<String>>> getHomeStepCommands() {
        // The copy is shallow: inner maps and lists are the same objects returned by
        // getVRCommands.
        return Collections.unmodifiableMap(new TreeMap<>(mHomeStepCommands));
    }

    /**
     * Returns a copy of the map containing all VRCommands for the speaker step
     *
     * @return map containing many VRCommands
     */
    public final Map<Integer, Map<String, List<String>>> getSpeakerStepCommands() {
        return Collections.unmodifiableMap(new TreeMap<>(mSpeakerStepCommands));
    }

    /**
     * Returns a copy of the map containing all vr commands for BackStep
     *
     * @return a map containing many VRCommands
     */
    public final Map<Integer, Map<String, List<String>>> getBackStepCommand() {
        return Collections.unmodifiableMap(new TreeMap<>(mBackStepCommand));
    }

    private void populateHomeStepCommands() {
        mHomeStepCommands.put(HIGHLIGHT.ordinal(), HIGHLIGHT.getVRCommands());
    }

    private void populateSpeakerStepCommands() {
        mSpeakerStepCommands.put(PLAY_SPEAKER.ordinal(), PLAY_SPEAKER.getVRCommands());
        mSpeakerStepCommands.put(PAUSE_SPEAKER.ordinal(), PAUSE_SPEAKER.getVRCommands());
        mSpeakerStepCommands.put(CLOSE_SPEAKER.ordinal(), CLOSE_SPEAKER.getVRCommands());
    }

    private void populateBackStepCommand() {
        mBackStepCommand.put(BACK_STEP.ordinal(), BACK_STEP.getVRCommands());
    }
}
