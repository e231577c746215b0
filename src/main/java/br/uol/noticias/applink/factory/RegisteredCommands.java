/*
 * Defines the voice commands offered on the SYNC screens and groups them into ready-made maps that
 * screen steps pass to addCommand and deleteCommand. Each CommandsEnum constant reads its display
 * name and synonym list from app resources when the enum class is initialised, and stores them as
 * a one-entry map from name to synonyms. The static TreeMaps key those maps by the constant's
 * ordinal, so a returned command ID can be turned back into a constant with
 * CommandsEnum.values()[id]. Because resources are loaded in the enum constructor, the application
 * instance must exist before this class is first used.
 */
package br.uol.noticias.applink.factory;

import br.uol.noticias.R;
import br.uol.noticias.UolApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RegisteredCommands {

    /**
     * Keys 0 to 4 follow declaration order; reordering the enum constants changes the IDs
     * registered and the step HomeScreenStep opens for each ID.
     */
    public static TreeMap<Integer, Map<String, ArrayList<String>>> sNavigationCommands = new TreeMap<Integer, Map<String, ArrayList<String>>>() {
        {
            put(CommandsEnum.HIGHLIGHTS.ordinal(),CommandsEnum.HIGHLIGHTS.getValues());
            put(CommandsEnum.SPORT.ordinal(),CommandsEnum.SPORT.getValues());
            put(CommandsEnum.ENTERTAINMENT.ordinal(),CommandsEnum.ENTERTAINMENT.getValues());
            put(CommandsEnum.WOMAN.ordinal(),CommandsEnum.WOMAN.getValues());
            put(CommandsEnum.FINANCES.ordinal(),CommandsEnum.FINANCES.getValues());
        }
    };

    /**
     * Keys 6, 7 and 8, the ordinals of the three speaker constants.
     */
    public static TreeMap<Integer, Map<String, ArrayList<String>>> sSpeakerCommands = new TreeMap<Integer, Map<String, ArrayList<String>>>() {
        {
            put(CommandsEnum.PLAY_SPEAKER.ordinal(),CommandsEnum.PLAY_SPEAKER.getValues());
            put(CommandsEnum.PAUSE_SPEAKER.ordinal(),CommandsEnum.PAUSE_SPEAKER.getValues());
            put(CommandsEnum.CLOSE_SPEAKER.ordinal(),CommandsEnum.CLOSE_SPEAKER.getValues());
        }
    };

    public static TreeMap<Integer, Map<String, ArrayList<String>>> sBackStep = new TreeMap<Integer, Map<String, ArrayList<String>>>() {
        {
            put(CommandsEnum.BACK_STEP.ordinal(),CommandsEnum.BACK_STEP.getValues());
        }
    };

    /**
     * Single entry with key 9; FinancesScreenStep passes it as the command set of its scrollable
     * message.
     */
    public static TreeMap<Integer, Map<String, ArrayList<String>>> sEmpty = new TreeMap<Integer, Map<String, ArrayList<String>>>() {
        {
            put(CommandsEnum.EMPTY.ordinal(),CommandsEnum.EMPTY.getValues());
        }
    };

    public enum CommandsEnum {
        HIGHLIGHTS(R.string.applink_command_highlights, R.array.applink_command_highlights),
        SPORT(R.string.applink_command_sport, R.array.applink_command_sport),
        ENTERTAINMENT(R.string.applink_command_entertainment, R.array.applink_command_entertainment),
        WOMAN(R.string.applink_command_woman, R.array.applink_command_woman),
        FINANCES(R.string.applink_command_finances, R.array.applink_command_finances),
        BACK_STEP(R.string.applink_command_back_step, R.array.applink_command_back_step),
        PLAY_SPEAKER(R.string.applink_command_play_speaker, R.array.applink_command_play_speaker),
        PAUSE_SPEAKER(R.string.applink_command_pause_speaker, R.array.applink_command_pause_speaker),
        CLOSE_SPEAKER(R.string.applink_command_close_speaker, R.array.applink_command_close_speaker),
        EMPTY(R.string.applink_command_empty, R.array.applink_command_empty);

        /**
         * Holds exactly one key, the resolved name; getValues returns this same mutable instance,
         * so every TreeMap above shares it.
         */
        private HashMap<String, ArrayList<String>> mCommand = new HashMap<String, ArrayList<String>>();
        private String mName;
        private ArrayList<String> mListSynonyms;

        /**
         * Runs once per constant during enum initialisation, so a resource lookup failure here
         * makes the whole enum fail to load.
         */
        private CommandsEnum(int resIdCommand, int resIdSynonyms) {
            mName = getResourceId(resIdCommand);
            mListSynonyms = getArrayResourceId(resIdSynonyms);
            mCommand.put(mName, mListSynonyms);
        }

        public HashMap<String, ArrayList<String>> getValues() {
            return mCommand;
        }

        public String getName() {
            return mName;
        }

        private String getResourceId(int resId) {
            return UolApplication.getInstance().getString(resId);
        }

        private ArrayList<String> getArrayResourceId(int resId) {
            String[] synonyms = UolApplication.getInstance().getResources().getStringArray(resId);
            // Copied into an ArrayList because Arrays.asList returns a fixed-size view backed by
            // the array.
            return new ArrayList<String>(Arrays.asList(synonyms));
        }
    }
}
