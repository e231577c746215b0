/*
 * Builds the SYNC Choice objects for an interaction choice set from a list of ApplinkChoice items,
 * skipping any item whose title repeats an earlier one. createChoice numbers the kept items from
 * 1. When enumeration is requested, it puts that number in front of the menu name and the first
 * voice command, and appends per-number voice synonyms read from string-array resources for
 * numbers 1 to 5. Voice commands always start with the title itself, followed by any extras found
 * for that title in mVrCommandsMap.
 */
package br.uol.noticias.applink.factory;

import android.util.Log;

import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.applink.step.InteractionChoicesScreenStep;

import com.ford.syncV4.proxy.rpc.Choice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AppLinkChoiceFactory {

    /**
     * Extra voice synonyms keyed by choice title; getVrCommands appends the collection found for a
     * title only when it is non-null and non-empty.
     */
    private static HashMap<String, Collection<String>> mVrCommandsMap = new HashMap<String, Collection<String>>() {
    };

    private static String TAG = AppLinkChoiceFactory.class.getCanonicalName();

    public static Vector<Choice> createChoice(boolean mChoicesEnumerated, List<InteractionChoicesScreenStep.ApplinkChoice> choices) {
        Vector<Choice> choiceSet = new Vector<Choice>();
        // IDs advance only for kept titles, so they stay contiguous after duplicates are skipped;
        // e.g. titles A, B, A, C give IDs 1, 2, 3.
        int i = 1;
        List<String> repeated = new ArrayList<String>(choices.size());

        for (InteractionChoicesScreenStep.ApplinkChoice appLinkChoice : choices) {
            String title = appLinkChoice.getTitle();
            // Exact string equality on titles; the first occurrence wins and later duplicates are
            // dropped without consuming an ID.
            if (!repeated.contains(title)) {
                repeated.add(title);
                Choice choice = new Choice();
                int choiceNumber = i++;
                choice.setChoiceID(choiceNumber);
                String menuName;
                Vector<String> vrCommands;
                if (mChoicesEnumerated) {
                    menuName = getEnumeratedChoiceName(choiceNumber, title);
                    // Example: choice 2 titled "Esporte" gets menu name "2 Esporte" and voice
                    // commands "2 Esporte", "Esporte", then any map extras, then the synonyms for
                    // number two.
                    vrCommands = getEnumeratedVrCommands(choiceNumber, getVrCommands(title));
                } else {
                    menuName = title;
                    vrCommands = getVrCommands(title);
                }
                choice.setMenuName(menuName);
                choice.setVrCommands(vrCommands);
                Log.d(TAG, String.format("Choice created MenuName [%s] - VrCommands [%s]", menuName, Arrays.toString(vrCommands.toArray())));
                choiceSet.add(choice);
            }
        }
        return choiceSet;
    }

    private static Vector<String> getVrCommands(String title) {
        Vector<String> ret = new Vector<String>();
        ret.add(title);
        Collection<String> vrCommands = mVrCommandsMap.get(title);
        if (vrCommands != null && vrCommands.size() > 0) {
            ret.addAll(vrCommands);
        }
        return ret;
    }

    private static Vector<String> getEnumeratedVrCommands(int choiceNumber, Vector<String> list) {
        Vector<String> ret = new Vector<String>();
        // list.get(0) is the title, because getVrCommands always puts it first; the numbered form
        // is placed ahead of it.
        ret.add(getEnumeratedChoiceName(choiceNumber, list.get(0)));
        ret.addAll(list);

        String[] enumeratedVrCommands = getEnumeratedVrCommands(choiceNumber);
        // Numbers above 5 have no synonym array, so those choices get only the numbered name, the
        // title and any map extras.
        if (enumeratedVrCommands != null) {
            ret.addAll(new ArrayList<String>(Arrays.asList(enumeratedVrCommands)));
        }
        return ret;
    }

    private static String getEnumeratedChoiceName(int choiceNumber, String name) {
        return String.format("%d %s", choiceNumber, name);
    }

    private static String[] getEnumeratedVrCommands(int choiceNumber) {

        String[] vrCommands;

        switch (choiceNumber) {
            case 1:
                vrCommands = getStringArrayObject(R.array.applink_vr_commands_choice_one);
                break;
            case 2:
                vrCommands = getStringArrayObject(R.array.applink_vr_commands_choice_two);
                break;
            case 3:
                vrCommands = getStringArrayObject(R.array.applink_vr_commands_choice_three);
                break;
            case 4:
                vrCommands = getStringArrayObject(R.array.applink_vr_commands_choice_four);
                break;
            case 5:
                vrCommands = getStringArrayObject(R.array.applink_vr_commands_choice_five);
                break;
            default:
                vrCommands = null;
                break;
        }
        return vrCommands;
    }

    private static String[] getStringArrayObject(int id) {
        // Reads through the application singleton, so UolApplication must already be created
        // before an enumerated choice set is built.
        return UolApplication.getInstance().getResources().getStringArray(id);
    }

}
