/*
 * Builds SDL text soft buttons from a map of column keys to row maps, one button per row key; the
 * row lists are not read. For example, getMapEmpty's map {10: {"-": ["-"]}} yields one button with
 * ID 10 and text "-".
 */
package br.com.obnelia.tools.sync.applink.factory;

import com.smartdevicelink.proxy.rpc.SoftButton;
import com.smartdevicelink.proxy.rpc.enums.SoftButtonType;
import com.smartdevicelink.proxy.rpc.enums.SystemAction;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Factory to create a SyncAppLinkSoftButtons.
 */
public class SyncAppLinkSoftButtonFactory {

    /**
     * Vector capacity is the column count, but the vector grows when a column holds several row
     * keys.
     */
    public static Vector<SoftButton> createWith(final Map<Integer, Map<String, List<String>>> map) {

        // Nullpointer levanta exceção
        Vector<SoftButton> vector = new Vector<SoftButton>(map.size());

        //aqui são as colunas
        for (Map.Entry<Integer, Map<String, List<String>>> entry : map.entrySet()) {
            Map<String, List<String>> line = entry.getValue();
            Integer col = entry.getKey();

            // aqui são as linhas, pegamos as keys para criar os softButtonWith
            for (Map.Entry<String, List<String>> line2 : line.entrySet()) {
                // Every row key under a column gets that column's key as its ID, so two rows under
                // 10 give two buttons both with ID 10.
                SoftButton b = createSoftButtonWith(col, line2.getKey());

                vector.add(b);
            }
        }

        return vector;
    }

    private static SoftButton createSoftButtonWith(final int id, final String txt) {
        SoftButton button = new SoftButton();
        button.setSoftButtonID(id);
        button.setText(txt);
        button.setType(SoftButtonType.SBT_TEXT);
        button.setSystemAction(SystemAction.DEFAULT_ACTION);

        return button;
    }
}
