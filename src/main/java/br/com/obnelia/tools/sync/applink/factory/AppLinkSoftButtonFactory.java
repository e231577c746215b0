/*
 * Turns a nested menu map, with ids as outer keys and menu names mapped to voice command lists as
 * inner entries, into SYNC text soft buttons, one button for each menu name. The voice command
 * lists are not used here.
 */
package br.com.obnelia.tools.sync.applink.factory;

import com.ford.syncV4.proxy.rpc.SoftButton;
import com.ford.syncV4.proxy.rpc.enums.SoftButtonType;
import com.ford.syncV4.proxy.rpc.enums.SystemAction;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/***
 * Converts a voice recognizer menu map into text soft buttons, one for each menu name
 */
public class AppLinkSoftButtonFactory {

    public static Vector<SoftButton> createWith(Map<Integer, Map<String, ArrayList<String>>> mapVoiceRecognizerMenu) {
        // The outer map size is only an initial capacity; the vector grows when an id holds
        // several names. An empty map gives an empty vector.
        Vector<SoftButton> vector = new Vector<SoftButton>(mapVoiceRecognizerMenu.size());

        for (Map.Entry<Integer, Map<String, ArrayList<String>>> entryVRMenu : mapVoiceRecognizerMenu.entrySet()) {

            Map<String, ArrayList<String>> menuVRCommands = entryVRMenu.getValue();
            Integer menuId = entryVRMenu.getKey();

            for (Map.Entry<String, ArrayList<String>> entryMenuVRCommands : menuVRCommands.entrySet()) {
                // Every name under the same outer key gets that key as its button ID. Example:
                // {10: {"-": ["-"]}} yields one button with ID 10 and text "-".
                vector.add(createSoftButtonWith(menuId, entryMenuVRCommands.getKey()));
            }
        }

          return vector;
    }

    private static SoftButton createSoftButtonWith(int menuId, String menuName) {
        SoftButton softButton = new SoftButton();
        softButton.setSoftButtonID(menuId);
        softButton.setText(menuName);
        softButton.setType(SoftButtonType.SBT_TEXT);
        softButton.setSystemAction(SystemAction.DEFAULT_ACTION);
        return softButton;
    }
}
